/*
 * Declares submit, complete and error callbacks that all nine view interfaces here extend.
 */
package br.com.oblavo.mvp.views;

/**
 * Base View callback.
 */
public interface AbstractView {

    void onRequestSubmit();

    void onRequestComplete(String message);

    void onRequestError(String message);
}

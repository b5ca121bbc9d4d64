/*
 * Adds subscription success and failure callbacks, neither of which carries any data.
 */
package br.com.oblavo.mvp.views;

public interface SubscriptionView extends AbstractView {

    void onSubscriptionSuccess();

    void onSubscriptionFailure();
}

/*
 * Adds sign-out success and failure callbacks, neither of which carries any data.
 */
package br.com.oblavo.mvp.views;

public interface SignOutView extends AbstractView {

    void onSignOutSuccess();

    void onSignOutFailure();
}

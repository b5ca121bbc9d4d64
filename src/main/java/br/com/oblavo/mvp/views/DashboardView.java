/*
 * Adds two callbacks that switch the dashboard between light and dark modes.
 */
package br.com.oblavo.mvp.views;

public interface DashboardView extends AbstractView {

    void lightMode();

    void darkMode();

}

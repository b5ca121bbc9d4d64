/*
 * Adds callbacks to launch a prepared Intent for a named provider, or to report that an app is
 * unavailable.
 */
package br.com.oblavo.mvp.views;

import android.content.Intent;

public interface NpsView extends AbstractView {

    void launchIntent(Intent emailAppIntent, String provider);

    void showWhatsAppNotAvailableDialog();

    void showEmailNotAvailableDialog();

}

/*
 * Receives the destination chosen by DeepLinkHandler; option arrives as null.
 */
package br.com.oblavo.ui.deeplink;

public interface DeepLinkListener {

    void onHandleDeepLink(int destID, String option);
}

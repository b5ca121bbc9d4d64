/*
 * Integer destination ids that DeepLinkHandler assigns to recognised link hosts before passing
 * them to DeepLinkListener.
 */
package br.com.oblavo.ui.deeplink;

public final class DeepLink {

    private DeepLink() {
    }

    public static final int DASHBOARD = 0;
    public static final int SECURITY = 1;
    public static final int INSTALL_WIFI = 2;
    public static final int INSTALL_PARENTAL = 3;
    public static final int GURU = 4;
    public static final int PARENTAL = 5;
    public static final int SYNC = 6;
}

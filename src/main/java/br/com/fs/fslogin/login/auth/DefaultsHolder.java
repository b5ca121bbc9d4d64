package br.com.fs.fslogin.login.auth;

/**
 * Internal holder for login defaults service.
 */
public class DefaultsHolder {
    static LoginDefaults defaults;

    public static LoginDefaults getDefaults() {
        // Created on first call; later calls return the same instance unless the field is reset.
        if (defaults == null) defaults = new LoginDefaults();
        return defaults;
    }
}

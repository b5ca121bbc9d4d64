/*
 * Lazily creates and caches one LoginService, one PinIntentFactory and one LoginRepository, each
 * on its first get. The fields are package-visible statics, so same-package code may assign an
 * instance first and the getter then returns that one. The null checks are unsynchronized, so
 * concurrent first calls can each build an instance.
 */
package br.com.fs.fslogin.login.auth;

import br.com.fs.fslogin.login.pin2.LoginRepository;

/**
 * Factory that will provide all the services that will perform the login.
 */
public class LoginServiceLocator {
    static LoginService loginService;
    static PinIntentFactory pinIntents;
    static LoginRepository sessionHandler;

    public static LoginService getLoginService() {
        if (loginService == null) {
            loginService = new LoginService();
        }
        return loginService;
    }

    public static PinIntentFactory getPinIntents() {
        if (pinIntents == null) {
            pinIntents = new PinIntentFactory();
        }
        return pinIntents;
    }

    public static LoginRepository getSessionHandler() {
        if (sessionHandler == null) {
            sessionHandler = new LoginRepository();
        }
        return sessionHandler;
    }
}

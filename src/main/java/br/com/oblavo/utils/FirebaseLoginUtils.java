package br.com.oblavo.utils;

import br.com.fs.core.utils.GsonProvider;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;
import br.com.oblavo.rest.response.fs.FirebaseLoginToken;
import br.com.oblavo.security.bus.FirebaseLoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Checks on the signed-in user and their Firebase token. A failed check posts a FirebaseLoginEvent
 * (8001 no user, 8002 token without ext ref) that signs the user out of the app's screens.
 */
public final class FirebaseLoginUtils {

    private static final int CURRENT_USER_NOT_AUTHENTICATED = 8001;
    private static final int TOKEN_WITHOUT_EXTREF = 8002;

    private FirebaseLoginUtils() {
    }

    public static boolean currentUserAuthenticated(EventBus bus) {
        if (LoginProvider.isUserLogged()) {
            return true;
        }
        bus.post(new FirebaseLoginEvent(CURRENT_USER_NOT_AUTHENTICATED));
        return false;
    }

    /** Whether the token carries the ext ref (the fixed-line one when landingLogin is set). */
    public static boolean hasExtRefWithinFirebaseToken(EventBus bus, String token, boolean landingLogin) {
        if (FirebaseTokenUtils.hasExtRef(token, landingLogin)) {
            return true;
        }
        bus.post(new FirebaseLoginEvent(TOKEN_WITHOUT_EXTREF));
        return false;
    }

    /** The token's claims; null when it cannot be read. */
    public static FirebaseLoginToken getFirebaseTokenModel(String token) {
        String payload = FirebaseTokenUtils.decodeTokenPayload(token);
        return payload == null ? null : GsonProvider.getInstance().getGson().fromJson(payload, FirebaseLoginToken.class);
    }

    public static String getMsisdn(String token) {
        FirebaseLoginToken model = getFirebaseTokenModel(token);
        return model == null ? null : model.getPhoneNumber();
    }
}

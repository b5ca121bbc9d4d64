package br.com.fs.fslogin.login.auth;

import android.content.Context;
import android.content.Intent;

import br.com.fs.fslogin.ui.activity.pin.PinConfirmationActivity;

/**
 * Create Intents related to login Pin operations.
 */
public class PinIntentFactory {

    /**
     * Create an Intent responsible to start the {@link PinConfirmationActivity}.
     *
     * @param context     used to create the Intent.
     * @param phoneNumber to be passed to the {@link PinConfirmationActivity}.
     * @param countryIso  to be passed to the {@link PinConfirmationActivity}.
     * @return a Intent with all the necessary information for the
     * {@link PinConfirmationActivity}.
     */
    public Intent createPinIntent(Context context, String phoneNumber, String countryIso) {
        // The values go to PinConfirmationActivity.newIntent unchanged; nothing is checked here,
        // so a null or malformed number reaches the activity.
        return PinConfirmationActivity.newIntent(context, phoneNumber, countryIso);
    }
}

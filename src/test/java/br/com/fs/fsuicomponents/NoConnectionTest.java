package br.com.fs.fsuicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.fs.connectionsdk.R;
import br.com.fs.fslogin.LoginFlowsAccess;
import br.com.fs.fslogin.ui.activity.pin.PinConfirmationActivity;
import br.com.fs.fsuicomponents.base.NoConnectionRepository;
import br.com.fs.fsuicomponents.feature.noconnection.NoConnectionActivity;
import stubserver.LoginRoutes;

/** Offline, the PIN screen shows the no-connection screen; retry once online proceeds with the PIN request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoConnectionTest {

    private static final String MSISDN = "5541991112222";

    @Test
    public void offlineShowsTheScreenAndRetryProceeds() throws Exception {
        LoginFlowsAccess.startSignedIn("vivo", "security", MSISDN);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        org.robolectric.android.controller.ActivityController<PinConfirmationActivity> controller =
                Robolectric.buildActivity(PinConfirmationActivity.class,
                        PinConfirmationActivity.newIntent(app, "+" + MSISDN, "3.6.7")).setup();
        PinConfirmationActivity pin = controller.get();
        Intent shown = shadowOf(pin).getNextStartedActivity();
        assertEquals(NoConnectionActivity.class.getName(), shown.getComponent().getClassName());
        assertNull(LoginRoutes.lastSms(MSISDN));

        NoConnectionActivity screen = Robolectric.buildActivity(NoConnectionActivity.class, shown).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container).getVisibility());
        screen.findViewById(R.id.buttonRetry).performClick(); // still offline: the screen closes, nothing is sent
        assertTrue(screen.isFinishing());
        assertNull(LoginRoutes.lastSms(MSISDN));
        // the PIN screen clears its loading, so its buttons work again
        assertTrue(pin.findViewById(br.com.fs.fslogin.R.id.submit_confirmation_code).isEnabled());

        controller.pause().resume(); // back on the PIN screen, still offline
        NoConnectionActivity again = Robolectric.buildActivity(NoConnectionActivity.class,
                shadowOf(pin).getNextStartedActivity()).setup().get();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        again.findViewById(R.id.buttonRetry).performClick();
        assertTrue(again.isFinishing());
        LoginFlowsAccess.await(() -> LoginRoutes.lastSms(MSISDN) != null);
        controller.destroy();
    }

    @Test
    public void everyCarrierOfTheLoginLibraryHasItsNoConnectionTheme() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String[][] pairs = {{"vivo", "security"}, {"vivob2b", "security"}, {"vivob2b", "funambol"},
                {"fsensina", "learning"}, {"tim", "learning"}, {"oi", "funambol"}, {"hero", "security"}};
        for (String[] pair : pairs) {
            new NoConnectionRepository().save(app, pair[0], pair[1]);
            NoConnectionActivity screen = Robolectric.buildActivity(NoConnectionActivity.class).setup().get();
            assertFalse(pair[0], screen.isFinishing());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.container).getVisibility());
        }
    }
}

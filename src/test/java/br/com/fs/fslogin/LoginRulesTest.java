package br.com.fs.fslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.fs.fslogin.login.pin.PinSession;
import br.com.fs.fslogin.login.pin.PinState;
import br.com.fs.fslogin.login.pin2.PinConfirmationRepository;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.timer.CountdownTimerSource;
import br.com.fs.fslogin.ui.activity.pin.viewmodel.PinConfirmationViewModel;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;
import stubserver.LoginRoutes;

/** The rules the sign-in rests on: the phone field's validation, the PIN's length, the BFF PIN exchange. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRulesTest {

    @Test
    public void phoneFieldAcceptsOnlyAWholeMobileNumber() {
        Application app = RuntimeEnvironment.getApplication();
        EditText field = new EditText(app);
        MaskedFieldController controller = new MaskedFieldController(app);
        field.addTextChangedListener(controller.attach(field));

        field.setText("1198765");
        assertFalse("partial number", controller.isPending());
        field.setText("11987654321");
        assertEquals("(11) 98765-4321", field.getText().toString());
        assertTrue("whole number", controller.isPending());
        field.setText("01987654321");
        assertFalse("area code with a zero", controller.isPending());
        field.setText("11887654321");
        assertFalse("not a mobile number", controller.isPending());
        field.setText("");
        assertTrue(controller.isEmpty());
    }

    @Test
    public void hidingThePhoneFieldsWarningTakesItsErrorViewAway() {
        Application app = RuntimeEnvironment.getApplication();
        EditText field = new EditText(app);
        TextView error = new TextView(app);
        MaskedFieldController controller = new MaskedFieldController(app);
        field.addTextChangedListener(controller.attachWithStatus(error, field, error));

        controller.showWarning();
        assertEquals(View.VISIBLE, error.getVisibility());
        field.setText("1198765");
        controller.hideError();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void bffSignInExchangesTheValidatedTokenAndShortPinsNeverLeave() throws Exception {
        LoginFlows.start("vivo", "security");
        LoginProvider.setBff(true);
        try {
            PinConfirmationViewModel model = new PinConfirmationViewModel(new PinConfirmationRepository(), new CountdownTimerSource());
            List<PinSession> sessions = new ArrayList<>();
            LiveData<PinSession> sent = model.loginWithPin("5511944445555", "pt_BR", "hash123");
            sent.observeForever(sessions::add);
            LoginFlows.await(() -> !sessions.isEmpty());
            assertEquals(PinState.SUCCESS_REQUEST_PIN, sessions.get(0).getState());

            sessions.clear();
            model.confirmPin("12-34").observeForever(sessions::add);
            assertEquals(PinState.INVALID_COUNT_PINCODE, sessions.get(0).getState());

            sessions.clear();
            Matcher pin = Pattern.compile("(\\d{6})").matcher(LoginRoutes.lastSms("5511944445555"));
            assertTrue(pin.find());
            model.confirmPin(pin.group(1)).observeForever(sessions::add);
            LoginFlows.await(() -> !sessions.isEmpty());
            assertEquals(PinState.SUCCESS_AUTHENTICATED, sessions.get(sessions.size() - 1).getState());
            assertTrue(LoginProvider.isUserLogged());
        } finally {
            LoginProvider.setBff(false);
        }
    }
}

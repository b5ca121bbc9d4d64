package br.com.oblavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterio.optimizer.applock.services.LockService;
import com.miterio.optimizer.client.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.ui.activity.vivo.VivoProtegeActivity;
import br.com.fs.fsuicomponents.base.NoConnectionProvider;
import br.com.fs.nps.util.NpsAnalytics;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.utils.FlavorsUtil;
import com.fs.inapp.features.iap.util.IapAnalytics;
import fs.security.vpn.VpnClient;
import stubserver.StubServer;

/**
 * The start: OblaVo (the manifest's application) builds its component and starts the login, purchase, NPS,
 * no-connection and VPN parts and, when set, the lock services; the launcher opens, and opens the login library's
 * screen. Run alone it is the README's start command: it prints the texts and view ids of the launcher and of that
 * screen, the first a user sees, and writes target/screenshots/launcher.png and login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void appStartsItsPartsAndTheLauncherOpens() throws Exception {
        startServerUnlessServed();
        OblaVo app = (OblaVo) RuntimeEnvironment.getApplication();
        assertNotNull(app.getFsSecurityComponent().provideFsGuard());
        // the login, purchase, NPS and no-connection parts start on a background thread
        long end = System.currentTimeMillis() + 10_000;
        while ((LoginProvider.getConfig() == null || !FlavorsUtil.Companion.getCorrelationId().equals(LoginProvider.getCorrelationId()))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("vivo", LoginProvider.getConfig().getCarrier());
        assertEquals("security", LoginProvider.getConfig().getProduct());
        assertEquals(FlavorsUtil.Companion.getCorrelationId(), LoginProvider.getCorrelationId());
        assertNotNull(NpsAnalytics.Companion.getNpsAnalytics());
        assertNotNull(IapAnalytics.Companion.getIapAnalytics());
        assertNotNull(NoConnectionProvider.Companion.get());
        assertNotNull(VpnClient.get());

        // the lock services start once the app lock is on
        PreferenceUtils.getInstance(app).writePreference("lock:enable", true);
        app.startLockServices();
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LockService.class.getName()));

        try (ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            OnBoardingActivity activity = controller.get();
            assertFalse(activity.isFinishing());
            assertTrue(show("Launcher", activity, "launcher.png").length() > 0);

            // the launcher opens the login library's screen at once: the first screen a user sees
            Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(VivoProtegeActivity.class.getName(), login.getComponent().getClassName());
            try (ActivityController<VivoProtegeActivity> first = Robolectric.buildActivity(VivoProtegeActivity.class, login).setup()) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(show("First screen", first.get(), "login.png").length() > 0);
            }
        }
    }

    /** Prints the activity's view ids and texts and writes a PNG of it under target/screenshots; returns the texts. */
    private static String show(String title, android.app.Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder();
        describe(root, screen, "");
        System.out.println(title + " " + activity.getClass().getName() + ":\n" + screen);
        File out = new File("target/screenshots/" + name);
        out.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        return screen.toString();
    }

    /**
     * Starts the server stand-in; when this test runs in the suite, the other tests' Robolectric sandbox already
     * serves the port from this same run.
     */
    private static void startServerUnlessServed() throws IOException {
        try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), StubServer.PORT)) {
            System.out.println("Server stand-in already on port " + StubServer.PORT);
        } catch (IOException free) {
            StubServer.start();
            System.out.println("Server stand-in started on http://localhost:" + StubServer.PORT + "/");
        }
    }

    /** The shown views, one a line: id name, class and text. */
    private static void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : idName(view);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id)
                    .append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}

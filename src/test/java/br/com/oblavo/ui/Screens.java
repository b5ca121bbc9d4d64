package br.com.oblavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.oblavo.pref.AppPref;
import stubserver.StubServer;

/** Helpers of the screen tests: a user signed in through the login stand-ins, waits on the main looper, screen texts. */
public final class Screens {

    private Screens() {
    }

    /**
     * Signs msisdn in through the login stand-ins (a merge page's custom token), has the hub provision it and
     * stores what onboarding stores for a user whose licence is bound: the screens behind the licence check.
     */
    public static FirebaseAuth signIn(String msisdn) throws Exception {
        StubServer.start();
        // OblaVo starts the login library on a background thread
        long started = System.currentTimeMillis() + 10_000;
        while (!loginStarted() && System.currentTimeMillis() < started) Thread.sleep(20);
        // ButterKnife takes one click at a time, app-wide, until the main looper runs again: an earlier test's
        // last click must not hold this test's clicks back
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        HttpURLConnection merge = (HttpURLConnection) new URL("http://localhost:" + StubServer.PORT
                + "/login/web/vivo/security/merge?msisdn=" + msisdn).openConnection();
        merge.setInstanceFollowRedirects(false);
        String location = merge.getHeaderField("Location");
        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(LoginProvider.FIREBASE_APP_NAME_CARRIER));
        assertTrue(auth.signInWithCustomToken(location.substring(location.indexOf("token=") + 6)).isSuccessful());
        HttpURLConnection provision = (HttpURLConnection) new URL("http://localhost:" + StubServer.PORT
                + "/V3/firebase/vivo/verify-user").openConnection();
        provision.setRequestProperty("Authorization", auth.getCurrentUser().getIdToken(false).getResult().getToken());
        assertEquals(200, provision.getResponseCode());
        AppPref pref = new AppPref(RuntimeEnvironment.getApplication());
        pref.setPreference("user:msisdn", msisdn);
        pref.setBoolPreference("logged_in", true);
        pref.setBoolPreference("name_entered", true);
        pref.setBoolPreference("device_entered", true);
        pref.setPreference("user_name", "Ana");
        pref.setPreference("device_name", "Phone");
        return auth;
    }

    private static boolean loginStarted() {
        try {
            return LoginProvider.getConfig() != null && FirebaseApp.getInstance(LoginProvider.FIREBASE_APP_NAME_CARRIER) != null;
        } catch (IllegalStateException notYet) {
            return false;
        }
    }

    /** Runs the main looper (and waits for background answers) until a dialog of the type shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) return (T) d;
            }
            Thread.sleep(20);
        }
        fail("no " + type.getSimpleName() + " among " + ShadowDialog.getShownDialogs());
        return null;
    }

    /** Runs the main looper until a dialog of the type shows the text. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T awaitDialog(Class<T> type, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return (T) d;
            }
            Thread.sleep(20);
        }
        fail("no " + type.getSimpleName() + " showing " + text);
        return null;
    }

    /** Whether a dialog of the type shows now. */
    public static boolean showing(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return true;
        }
        return false;
    }

    /** The shown TextView under view whose text is text, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the type under view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the activity starts one of the class (for a result or not); returns its intent. */
    public static Intent awaitStarted(Activity activity, Class<?> started) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        StringBuilder seen = new StringBuilder();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(started.getName())) {
                    return next;
                }
                seen.append(next).append(' ');
            }
            Thread.sleep(20);
        }
        fail("no " + started.getSimpleName() + " started; seen " + seen);
        return null;
    }

    /** Runs the main looper (and lets background answers and timers come) until the condition holds. */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper and lets background answers come in for a while. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The shown texts under view, one a line, with their view ids. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            try {
                id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
            }
            out.append(id).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

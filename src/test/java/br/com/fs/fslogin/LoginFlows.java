package br.com.fs.fslogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fsuicomponents.base.NoConnectionRepository;
import stubserver.StubServer;

/** What the login tests share: a clean start, waiting for the servers' answers, the phone's SMS and a browser. */
final class LoginFlows {

    private LoginFlows() {
    }

    /** Starts the stub server, signs any earlier user out and inits the library for carrier/product. */
    static Application start(String carrier, String product) throws IOException {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0123456789abcdef")};
        LoginProvider.init(app, false, product, carrier, "corr-1");
        new NoConnectionRepository().save(app, carrier, product);
        FirebaseAuth.getInstance(FirebaseApp.getInstance(LoginProvider.FIREBASE_APP_NAME_CARRIER)).signOut();
        return app;
    }

    /** Runs the main looper until condition holds (the servers answer on other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The phone receives the last SMS the PIN service sent to msisdn, as the SMS Retriever API hands it over. */
    static void receiveSms(Application app, String text) {
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A browser visit: the URL the page ends on after its redirects, or null when it answered an error. */
    static String browse(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        int code = connection.getResponseCode();
        String finalUrl = connection.getURL().toString();
        connection.disconnect();
        return code == 200 ? finalUrl : null;
    }

    /** Signs msisdn in as an existing session: the carrier's merge page gives its custom token. */
    static void signIn(String carrier, String product, String msisdn) throws IOException {
        String finished = browse("http://localhost:" + StubServer.PORT + "/login/web/" + carrier + "/" + product + "/merge?msisdn=" + msisdn);
        String customToken = android.net.Uri.parse(finished).getQueryParameter("token");
        FirebaseAuth.getInstance(FirebaseApp.getInstance(LoginProvider.FIREBASE_APP_NAME_CARRIER))
                .signInWithCustomToken(customToken);
    }

    /** Hands the result the started activity finished with back to its caller. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}

package norsavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dorrarex.components.financialcategorizer.FinanceCategory;
import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import stubserver.StubServer;

/**
 * Rules of the SDK internals that the web filter, secure connection, call filter and statistics
 * jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkCoreRulesTest {

    @Test
    public void searchRedirectIsReportedAsItsTarget() throws Exception {
        Event target = SearchRedirectParser.extractRedirectTarget(
                new Event("https://www.google.com/url?sa=t&url=http%3A%2F%2Fbad.example%2Fpage%3Fa%3D1"));
        assertEquals("bad.example", target.host);
        assertEquals("/page?a=1", target.relativePath);
        // Only the three engines' own redirect links are followed, with the engine's parameter.
        assertNull(SearchRedirectParser.extractRedirectTarget(new Event("https://www.google.co.uk/url?url=http://x.example/")));
        assertNull(SearchRedirectParser.extractRedirectTarget(new Event("https://example.com/url?url=http://x.example/")));
        assertNull(SearchRedirectParser.extractRedirectTarget(new Event("https://rambler.ru/r?url=http://x.example/")));
        assertEquals("x.example", SearchRedirectParser.extractRedirectTarget(new Event("https://rambler.ru/r?_URL=http://x.example/")).host);
    }

    @Test
    public void nonNumericSenderIsFlagged() {
        SmsEvent sms = new SmsEvent(RuntimeEnvironment.getApplication(), CallFilterEventOrigin.SMSBroadcastReceiver);
        sms.address = "+5511999990000";
        assertEquals(0, NumericChecker.checkNumeric(sms));
        sms.address = "BANCO";
        assertEquals(1, NumericChecker.checkNumeric(sms));
        sms.address = "55+11";
        assertEquals(1, NumericChecker.checkNumeric(sms));
    }

    @Test
    public void zipDirectoryEntryOutsideTheTargetIsRefused() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unzipped");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
        zip.putNextEntry(new java.util.zip.ZipEntry("../outside/"));
        zip.close();
        try {
            com.dorrarex.components.io.ZipExtractor.unzip(new java.io.ByteArrayInputStream(bytes.toByteArray()), target.getPath());
        } catch (java.io.IOException expected) {
            // refused
        }
        assertFalse(new File(target.getParentFile(), "outside").exists());
    }

    @Test
    public void zipFileInAFolderWithoutItsOwnEntryIsExtracted() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unzipped");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
        zip.putNextEntry(new java.util.zip.ZipEntry("local/data/settings.json"));
        zip.write("{}".getBytes("UTF-8"));
        zip.close();
        com.dorrarex.components.io.ZipExtractor.unzip(new java.io.ByteArrayInputStream(bytes.toByteArray()), target.getPath());
        assertEquals(2, new File(target, "local/data/settings.json").length());
    }

    @Test
    public void urlCategoryTheClientDoesNotKnowGivesAnUnknownVerdict() throws Exception {
        HttpServer cloud = cloudAnswering("{\"verdict\":1,\"categories\":[\"Cryptocurrency\"],"
                + "\"categoriesExt\":[\"Cryptocurrency\"],\"finance\":\"Unknown\"}");
        try {
            UrlChecker checker = new UrlChecker(null, 0);
            assertEquals(UrlChecker.VERDICT_UNKNOWN, checker.checkUrlSafe("http://coins.example/", UrlCheckerClientEnum.WebClient).mVerdict);
            assertEquals(UrlChecker.VERDICT_UNKNOWN, checker.checkUrlExtSafe("http://coins.example/", UrlCheckerClientEnum.WebClient).mVerdict);
        } finally {
            stop(cloud);
        }
    }

    @Test
    public void financeValueTheClientDoesNotKnowIsUnknown() throws Exception {
        HttpServer cloud = cloudAnswering("{\"verdict\":0,\"categories\":[],\"categoriesExt\":[],\"finance\":\"PaymentSystem\"}");
        try {
            assertEquals(FinanceCategory.Unknown, FinancialCategorizer.getInstance().categorize("https://pay.example/checkout"));
        } finally {
            stop(cloud);
        }
    }

    /** The server stand-in, whose URL cloud gives this answer for every URL. */
    private static HttpServer cloudAnswering(String answer) throws Exception {
        HttpServer server = StubServer.start();
        server.removeContext("/sdk/urlcategory");
        server.createContext("/sdk/urlcategory", exchange -> StubServer.respond(exchange, 200, answer));
        return server;
    }

    /** Stops the changed stand-in, so that the next StubServer.start() serves its own routes again. */
    private static void stop(HttpServer server) {
        server.stop(0);
        System.getProperties().remove("stubserver.running");
    }

    @Test
    public void pinnedHostIsVerifiedUnderItsAlternateName() {
        HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
        final List<String> checked = new ArrayList<>();
        HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> checked.add(hostname) && hostname.endsWith("bank.example"));
        try {
            ExpectedHostVerifier verifier = new ExpectedHostVerifier("93.184.216.34", "www.bank.example");
            assertTrue(verifier.verify("93.184.216.34", null));
            assertFalse(verifier.verify("evil.example", null));
            assertEquals("www.bank.example", checked.get(0));
            assertEquals("evil.example", checked.get(1));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(previous);
        }
    }

    @Test
    public void agreementEventsAreResentByTheRetentionPolicy() {
        File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "agrt/agreement.db");
        SqliteEventStore store = new SqliteEventStore(db, new ResendPolicy(500, 100, 7));
        assertEquals(0, store.nextScheduledTime());
        assertNull(store.queryDue(10_000));

        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(db, null);
        raw.insert("AGRT", null, row("eula", 0, 0));
        raw.insert("AGRT", null, row("ksn", 1000, 1));
        raw.insert("AGRT", null, row("marketing", 1000, 2));
        raw.close();

        // A never-sent event is due at once; the first retry waits 500 ms, later ones 100 ms.
        assertEquals(1, store.nextScheduledTime());
        assertEquals(2, store.queryDue(1100).size());
        Collection<StoredEvent> due = store.queryDue(1500);
        assertEquals(3, due.size());

        for (StoredEvent event : due) {
            event.lastSentTime = 2000;
            event.retryCount = event.retryCount + 1;
            store.updateEntry(event);
        }
        assertEquals(2100, store.nextScheduledTime());
        assertNull(store.queryDue(2099));
        store.close();
    }

    private static ContentValues row(String agreement, long lastSent, int retries) {
        ContentValues values = new ContentValues();
        values.put("AGRT", agreement);
        values.put("VRSN", "1.0");
        values.put("ACPT", 1);
        values.put("FMT", 1);
        values.put("LST", lastSent);
        values.put("RC", retries);
        return values;
    }
}

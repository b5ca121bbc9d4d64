package com.norsavia.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.updater.Updater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Quarantine and bases update before the SDK is set up (its licence and settings cannot be set up without the signed customization
 * config): quarantine and threat removal, and a bases update, stop with an error instead of running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AvUninitializedEntriesTest {

    @Before
    public void setUp() {
        ServiceLocator.createInstance();
    }

    private static void assertStops(String message, Callable<?> job) throws Exception {
        try {
            job.call();
            fail("the job ran before the SDK was set up");
        } catch (IllegalStateException stopped) {
            assertEquals(message, stopped.getMessage());
        }
    }

    @Test
    public void quarantineAndRemovalStopBeforeTheAntivirusIsInitialized() throws Exception {
        Antivirus antivirus = AntivirusInstance.getInstance();
        assertStops("Antivirus is not initialized", antivirus::getQuarantineObjectsCount);
        assertStops("Antivirus is not initialized", () -> antivirus.getQuarantineItems(0, 10));
        assertStops("Antivirus is not initialized", () -> antivirus.removeThreat(null));
    }

    @Test
    public void basesUpdateStopsWithoutTheSdkSettingsAndReportsNoEvents() throws Exception {
        List<String> events = new ArrayList<>();
        assertStops("Init was not called", () -> {
            Updater.getInstance().updateAllBases((event, result) -> {
                events.add(event + "/" + result);
                return true;
            });
            return null;
        });
        assertTrue(events.toString(), events.isEmpty());
    }
}

package norsavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norsavia.SdkSettings;
import com.norsavia.SdkStateByHand;
import com.norsavia.license.LicenseManager;
import com.norsavia.licensing.LicenseFacade;
import com.norsavia.updater.Updater;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Updating the bases, manual and scheduled, behind the licence check (BaseUpdater.update checks it, then
 * calls doUpdate): the engine stand-in's updater copies the newer files of the update source into the bases folder
 * and reports the result to the SDK's dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateBasesTest {
    private Context context;
    private File source;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AntivirusState.setUp(context);
        SdkHost.init(context);
        // the SDK start's licence, never activated here (the update asks it only for the build type)
        SdkStateByHand.set(LicenseManager.class, "instance", SdkStateByHand.behind(LicenseFacade.class));
        source = new File(context.getCacheDir(), "update-server");
        AntivirusState.write(new File(source, "daily.avc"), "new records");
    }

    @After
    public void tearDown() throws Exception {
        AntivirusState.tearDown();
        AppPreferences.instance = null;
        SdkStateByHand.set(SdkSettings.class, "instance", null);
        SdkStateByHand.set(LicenseManager.class, "instance", null);
        SdkStateByHand.set(SdkHost.class, "instance", null);
        SdkStateByHand.set(SdkHost.class, "appContext", null);
    }

    private void settings(String... keysAndValues) throws Exception {
        AppPreferences.instance = new AppPreferences(SdkStateByHand.config(keysAndValues));
        SdkSettings.init(SdkStateByHand.config(keysAndValues));
    }

    @Test
    public void manualUpdateCopiesNewerBasesAndReportsSuccess() throws Exception {
        settings();
        final List<List<Integer>> events = new ArrayList<>();
        UpdaterTask updater = new UpdaterTask(UpdateEnvironment.getBasesPathProvider());
        updater.doUpdate("file://" + source.getPath(), SdkSettings.getInstance().getUpdaterComponentsIdAll(),
                (event, result) -> events.add(Arrays.asList(event, result)), null, null);

        assertEquals(Arrays.asList(Arrays.asList(0, 0), Arrays.asList(-1, 0), Arrays.asList(3, 0), Arrays.asList(4, 0)),
                events);
        assertTrue(new File(UpdateEnvironment.getBasesPathProvider().getPath(), "daily.avc").isFile());
    }

    @Test
    public void scheduledUpdateFinishes() throws Exception {
        settings("auto_update_url", source.getPath());
        SdkSettings settings = SdkSettings.getInstance();
        final boolean[] finished = {false};
        UpdateScheduler scheduler = new UpdateScheduler();
        // UpdateRunnable's body, behind the check
        scheduler.updater.doUpdate(settings.getAutoUpdateUrl(), settings.getAutoUpdateComponentsId(),
                new UpdateEventHandler(scheduler, context, () -> finished[0] = true), null, null);

        assertTrue(finished[0]);
        assertTrue(new File(UpdateEnvironment.getBasesPathProvider().getPath(), "daily.avc").isFile());
    }

    @Test
    public void lastUpdateDateIsTheUpdatesAndHoldsTheNextScheduledOneBack() throws Exception {
        settings("auto_update_url", source.getPath());
        SdkSettings settings = SdkSettings.getInstance();
        long before = System.currentTimeMillis();
        UpdateScheduler scheduler = new UpdateScheduler();
        scheduler.updater.doUpdate(settings.getAutoUpdateUrl(), settings.getAutoUpdateComponentsId(),
                new UpdateEventHandler(scheduler, context, null), null, null);

        assertTrue(Updater.getInstance().getLastUpdateDate().getTime() >= before);
        // within the update period (24 hours) the scheduler starts no update
        assertFalse(scheduler.runUpdate(context, null));
    }
}

package norsavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.QuarantineItemInfo;
import com.norsavia.antivirus.ScannerConstants;
import com.norsavia.antivirus.ThreatInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Threat removal and quarantine, behind the licence check: a threat the scanner finds is moved into the
 * quarantine, listed, restored to its folder, removed from the quarantine, and deleted by removeThreat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuarantineTest {
    private AntivirusImpl antivirus;
    private File threatFile;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        antivirus = AntivirusState.setUp(context);
        threatFile = new File(context.getFilesDir(), "downloads/eicar.com");
        AntivirusState.write(threatFile, AntivirusState.TEST_FILE);
    }

    @After
    public void tearDown() throws Exception {
        AntivirusState.tearDown();
    }

    private ThreatInfo scan() {
        List<ThreatInfo> found = new ArrayList<>();
        antivirus.createScanner().scanFile(threatFile.getPath(), 0, ScannerConstants.CLEAN_MODE_DONOTCLEAN,
                (event, result, threat, type) -> {
                    if (event == ScannerConstants.EVENT_DETECT) {
                        found.add(threat);
                    }
                    return ScannerConstants.EVENT_RESULT_OK;
                }, false);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void threatIsQuarantinedRestoredRemovedAndDeleted() throws Exception {
        ThreatInfo threat = scan();
        antivirus.addToQuarantine(threat);
        assertFalse(threatFile.exists());
        assertEquals(1, antivirus.getQuarantineObjectsCount());
        QuarantineItemInfo item = antivirus.getQuarantineItems(0, 0).get(0);
        assertEquals("eicar.com", item.mFileName);
        assertEquals(threatFile.getParent(), item.mFilePath);
        assertEquals(threat.getVirusName(), item.mVirusName);

        antivirus.restoreFromQuarantine(item.mQuarantineName);
        assertEquals(AntivirusState.TEST_FILE, new String(Files.readAllBytes(threatFile.toPath()), StandardCharsets.ISO_8859_1));
        assertEquals(0, antivirus.getQuarantineObjectsCount());
        try {
            antivirus.restoreFromQuarantine(item.mQuarantineName);
            fail("restored an item that is no longer in the quarantine");
        } catch (QuarantineException expected) {
        }

        antivirus.addToQuarantine(threat);
        String name = antivirus.getQuarantineItems(0, 0).get(0).mQuarantineName;
        antivirus.removeFromQuarantine(name);
        assertEquals(0, antivirus.getQuarantineObjectsCount());
        assertFalse(threatFile.exists());

        AntivirusState.write(threatFile, AntivirusState.TEST_FILE);
        assertTrue(antivirus.removeThreat(scan()));
        assertFalse(threatFile.exists());
    }
}

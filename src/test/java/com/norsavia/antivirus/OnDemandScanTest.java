package com.norsavia.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.norsavia.antivirus.impl.AvObjectScanner;
import com.norsavia.antivirus.impl.ScannerImpl;
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.antivirus.multithread.ObjectInfo;
import com.norsavia.antivirus.multithread.ObjectStatus;
import com.norsavia.antivirus.multithread.ScanTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import norsavia.core.AntivirusImpl;
import norsavia.core.AntivirusState;
import norsavia.core.Identifiable;
import norsavia.core.LocalSocketTransportFactory;
import norsavia.core.TransportFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * On-demand scan, behind the licence check: the scanner that AntivirusImpl hands out (after its licence
 * check) scans a file and a folder through the engine stand-in, which knows the standard antivirus test file; so does
 * the multithreaded scanner it hands out once set up (AntivirusState).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnDemandScanTest {
    private Context context;
    private AntivirusImpl antivirus;
    private ScannerImpl scanner;
    private File folder;
    private final List<String> detected = new ArrayList<>();
    private final List<String> scanned = new ArrayList<>();

    private final ScannerEventListener listener = (eventId, result, threatInfo, threatType) -> {
        if (eventId == ScannerConstants.EVENT_DETECT) {
            detected.add(threatInfo.getFileFullPath() + " " + threatInfo.getVirusName());
        } else if (eventId == ScannerConstants.EVENT_OBJECT_RESULT) {
            scanned.add(new File(threatInfo.getFileFullPath()).getName() + "=" + result);
        }
        return ScannerConstants.EVENT_RESULT_OK;
    };

    /** Records threats, and the scanned objects that are files (named by their path, as the easy scanner counts them). */
    private final MultithreadedScanEventListener multiListener = new MultithreadedScanEventListener() {
        @Override
        public void onScanObjectBegin(ObjectInfo objectInfo) {
        }

        @Override
        public void onScanObjectEnd(ObjectInfo objectInfo, ObjectStatus objectStatus) {
            if (objectInfo.getFileFullPath().equals(objectInfo.getObjectName())) {
                scanned.add(new File(objectInfo.getFileFullPath()).getName() + "=" + objectStatus);
            }
        }

        @Override
        public void onMalwareDetected(ObjectInfo objectInfo, ThreatInfo threatInfo, ThreatType threatType) {
            detected.add(objectInfo.getFileFullPath() + " " + threatInfo.getVirusName() + " " + threatInfo.getPackageName());
        }

        @Override
        public void onSuspiciousDetected(ObjectInfo objectInfo, ThreatInfo threatInfo, SuspiciousThreatType threatType) {
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the SDK's folders, the engine stand-in and loaded bases, as its start sets them
        antivirus = AntivirusState.setUp(context);
        File bases = new File(context.getFilesDir(), "bases");
        TransportFactory transports = new LocalSocketTransportFactory();
        Identifiable engine = () -> "engine";
        scanner = new ScannerImpl(context, transports, bases.getPath(), engine, null, AvObjectScanner.ScannerType.OnDemand);
        folder = new File(context.getFilesDir(), "downloads");
        new File(folder, "sub").mkdirs();
        AntivirusState.write(new File(folder, "notes.txt"), "plain text");
        AntivirusState.write(new File(folder, "sub/eicar.com"), AntivirusState.TEST_FILE);
    }

    @After
    public void tearDown() throws Exception {
        AntivirusState.tearDown();
    }


    @Test
    public void fileAndFolderScansFindTheTestFileOnly() {
        File threat = new File(folder, "sub/eicar.com");
        scanner.scanFile(threat.getPath(), 0, ScannerConstants.CLEAN_MODE_DONOTCLEAN, listener, false);
        assertEquals(1, detected.size());
        assertTrue(detected.get(0), detected.get(0).startsWith(threat.getPath()));

        detected.clear();
        scanned.clear();
        scanner.scanFolder(folder.getPath(), 0, ScannerConstants.CLEAN_MODE_DONOTCLEAN, listener, null, false);
        assertEquals(1, detected.size());
        assertTrue(scanned.contains("notes.txt=" + ScannerConstants.SCAN_RESULT_CLEAN));
        assertTrue(scanned.contains("eicar.com=" + ScannerConstants.SCAN_RESULT_INFECTED));
        assertEquals(2, scanner.getFilesCount(folder.getPath(), null));
    }

    @Test
    public void stopEndsAPausedAppScan() throws Exception {
        PackageInfo app = AntivirusState.installApp(context, "com.example.goodapp", "goodapp.apk",
                "plain".getBytes(StandardCharsets.ISO_8859_1));
        ScannerEventListener pausing = (eventId, result, threatInfo, threatType) -> {
            if (!scanner.isPaused()) {
                scanner.pauseScan();
            }
            return ScannerConstants.EVENT_RESULT_OK;
        };
        Thread scan = new Thread(() -> scanner.scanInstalledApplication(app.applicationInfo,
                ScannerConstants.CLEAN_MODE_DONOTCLEAN, pausing, true));
        scan.setDaemon(true);
        scan.start();
        // the scan thread waits in the pause once the app is scanned
        for (int i = 0; i < 200 && !waitsInScanner(scan); i++) {
            Thread.sleep(50);
        }
        assertTrue(waitsInScanner(scan));

        scanner.stopScan();
        scan.join(10000);
        assertFalse(scanner.isScanInProgress());
    }

    private static boolean waitsInScanner(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (!frame.getClassName().equals(Object.class.getName())) {
                return thread.getState() == Thread.State.WAITING
                        && frame.getClassName().equals(ScannerImpl.class.getName());
            }
        }
        return false;
    }

    @Test
    public void multithreadedFolderScanFindsTheTestFileOnly() throws Exception {
        MultithreadedScanner multi = antivirus.createMultithreadedScanner(1, 2);
        ScanTarget target = new ScanTarget();
        target.setFolder(folder);
        multi.scan(target, 0, multiListener);
        assertEquals(1, detected.size());
        assertTrue(detected.get(0), detected.get(0).startsWith(new File(folder, "sub/eicar.com").getPath()));
        assertTrue(scanned.toString(), scanned.contains("notes.txt=" + ObjectStatus.Ok));
        assertEquals(2, multi.getFilesCount(folder.getPath(), null));
    }

    @Test
    public void multithreadedAppScanFindsTheTestFileInAnInstalledApk() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream apk = new ZipOutputStream(zip)) {
            apk.putNextEntry(new ZipEntry("assets/eicar.com"));
            apk.write(AntivirusState.TEST_FILE.getBytes(StandardCharsets.ISO_8859_1));
        }
        PackageInfo app = AntivirusState.installApp(context, "com.example.badapp", "badapp.apk", zip.toByteArray());
        ScanTarget target = new ScanTarget();
        target.setApplications(context.getPackageManager().getInstalledApplications(0));

        antivirus.createMultithreadedScanner(1, 2).scan(target, 0, multiListener);

        assertEquals(Collections.singletonList(app.applicationInfo.sourceDir + " EICAR-Test-File " + app.packageName),
                detected);
    }
}

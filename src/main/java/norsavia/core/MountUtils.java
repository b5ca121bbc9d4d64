/*
 * Finds mount points that expose the same storage twice, reading /proc/mounts through a cat
 * process. Each line becomes a MountEntry. Storage-type entries whose mount point exists get their
 * two values from SdkUtils.getFileINode and are grouped by device. When a later entry has the same
 * device and values but another mount point, that later mount point is reported, unless it is a
 * known storage path; then the earlier one is reported instead.
 */
package norsavia.core;

import android.os.Build;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.shared.SdkUtils;
import com.norsavia.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MountUtils {
    private static final String[] mountCommand;

    static {
        MountUtils.class.getSimpleName();
        mountCommand = new String[]{"cat", "/proc/mounts"};
    }

    private MountUtils() {
    }

    /**
     * Lines are split on single spaces and must have at least four tokens. A shorter line throws
     * IllegalStateException, which is not an IOException and so passes out of
     * findBindMountDuplicates.
     */
    private static List<MountEntry> readMountEntries() throws IOException {
        Process process = Runtime.getRuntime().exec(MountUtils.mountCommand);
        List<MountEntry> entries = new ArrayList();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return entries;
                }
                String[] tokens = line.split(" ");
                if (tokens.length < 4) {
                    throw new IllegalStateException("Input string must contain at least 4 tokens");
                }
                entries.add(new MountEntry(tokens[0], tokens[1], tokens[2], tokens[3]));
            }
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
    }

    public static Collection<String> findBindMountDuplicates() {
        // Below API 17 the scan is skipped and an empty set is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Collections.emptySet();
        }
        Set duplicates = new HashSet();
        Map entriesByDevice = new HashMap();
        // fuse counts as storage only from API 21, while sdcardfs counts on any API from 17.
        boolean isSdcardfsSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        List storagePaths = Utils.getStoragePaths(Integer.MAX_VALUE);
        try {
            for (MountEntry mountEntry : readMountEntries()) {
                boolean isStorageFs = mountEntry.fsType.equals("sdcardfs") || (isSdcardfsSupported && mountEntry.fsType.equals("fuse"));
                if (isStorageFs && new File(mountEntry.mountPoint).exists()) {
                    SdkUtils.getFileINode(mountEntry.mountPoint, mountEntry);
                    MountEntry mappedEntry = (MountEntry) entriesByDevice.get(mountEntry.device);
                    // Only the first entry per device is kept for comparison; a later entry with
                    // different values is ignored.
                    if (mappedEntry == null) {
                        entriesByDevice.put(mountEntry.device, mountEntry);
                    } else if ((mappedEntry.values[0] == mountEntry.values[0] && mappedEntry.values[1] == mountEntry.values[1]) && !mountEntry.mountPoint.equals(mappedEntry.mountPoint)) {
                        // Same device and inode under two mount points: report the one that is not a known storage path
                        String duplicatePath;
                        // Example: device D is seen at /a, then at /b with equal values. If /b is
                        // a storage path, the map now holds /b and /a is reported; otherwise /b is
                        // reported.
                        if (storagePaths != null && storagePaths.contains(mountEntry.mountPoint)) {
                            entriesByDevice.put(mountEntry.device, mountEntry);
                            duplicatePath = mappedEntry.mountPoint;
                        } else {
                            duplicatePath = mountEntry.mountPoint;
                        }
                        duplicates.add(duplicatePath);
                    }
                }
            }
        } catch (IOException e) {
        }
        // An IOException while reading ends the scan and returns the duplicates found before it.
        return duplicates;
    }
}

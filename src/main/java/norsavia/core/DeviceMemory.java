package norsavia.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.dorrarex.components.io.IoUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceMemory {
    private static final String TAG = DeviceMemory.class.getSimpleName();
    private DeviceMemory() {}

    /**
     * Returns MemTotal from /proc/meminfo in MB. The kernel reports the value in kB, so "MemTotal:
     * 3891200 kB" gives 3891200 / 1024 = 3800. Returns 0 on an IOException or if the number
     * doesn't parse.
     */
    private static int readMemTotalFromProc() {
        BufferedReader reader = null;
        try {
            InputStreamReader in = new InputStreamReader(new FileInputStream("/proc/meminfo"), Charset.defaultCharset());
            reader = new BufferedReader(in);
            while (true) {
                String line = reader.readLine();
                // Skips every line until the first one that starts with "MemTotal".
                if (line != null && !line.startsWith("MemTotal")) {
                    continue;
                }
                Matcher matcher = Pattern.compile("(\\d+)").matcher(line);
                if (matcher.find()) {
                    try {
                        return (int)(Long.parseLong(matcher.group(1)) / 1024L);
                    } catch (NumberFormatException ignored) {
                    }
                }
                break;
            }
        } catch (IOException e) {
        }
        finally {
            IoUtils.closeQuietly(reader);
        }
        return 0;
    }

    public static int getTotalMemoryMb(Context context) {
        // From API 16, ActivityManager reports totalMem in bytes. Dividing by 1048576 (1024 *
        // 1024) gives MB, so 4294967296 bytes becomes 4096. Older versions read /proc/meminfo
        // instead and never use the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (context == null) {
                throw new IllegalStateException("DeviceInternals: context expected but got nothing");
            }

            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            return (int)(memoryInfo.totalMem / 1048576L);
        } else {
            return readMemTotalFromProc();
        }
    }
}

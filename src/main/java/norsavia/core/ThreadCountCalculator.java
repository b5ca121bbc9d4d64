/*
 * Picks a scan thread count from free memory and CPU cores. Free memory comes from the MemFree
 * line of /proc/meminfo, with -1 when it cannot be read, and each thread is budgeted at 6 MB.
 * Single-core devices get a second thread only when a network connection is active, and the result
 * is never below 1.
 */
package norsavia.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrarex.components.io.IoUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ThreadCountCalculator {
    private static final long MEMORY_USED_PER_THREAD_IN_BYTES = 6 * 1024 * 1024; // 6 MB per thread

    private ThreadCountCalculator() {}

    /**
     * Takes the first digit run on the MemFree line, in kB, and multiplies by 1024. Example:
     * "MemFree: 524288 kB" gives 536870912 bytes. Stays -1 if the line is missing, has no digits,
     * or reading fails.
     */
    private static long readFreeMemoryBytes() {
        BufferedReader br = null;
        long result = -1;
        try {
            br = new BufferedReader( new InputStreamReader(new FileInputStream("/proc/meminfo"), Charset.defaultCharset()));

            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                if (line.startsWith("MemFree")) {
                    Matcher matcher = Pattern.compile("(\\d+)").matcher(line);
                    if (matcher.find()) {
                        result = Long.parseLong(matcher.group(1));
                        result *= 1024;
                    }
                    break;
                }
            }
        }
        catch (IOException ex) {
            // free memory stays unknown
        }
        finally {
            IoUtils.closeQuietly(br);
        }

        return result;
    }

    public static int calculateThreadCount(Context context) {
        final long memoryAvailable = readFreeMemoryBytes();
        int threadCount = 1;
        if (memoryAvailable != -1) {
            // Example: 536870912 bytes / 6291456 = 85 threads by memory; with 4 cores the else
            // branch gives min(85, 4) = 4.
            long threadsByMemory = memoryAvailable / MEMORY_USED_PER_THREAD_IN_BYTES;

            long numberOfCores = Runtime.getRuntime().availableProcessors();

            // With one core and room for more than one thread by memory, the count is 2 if the
            // active network is available and connected, else 1; a single core with at most one
            // thread by memory goes to the min below instead.
            if (numberOfCores == 1 && threadsByMemory > 1) {
                boolean network = false;
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                    network = true;
                }

                threadCount = network ? 2: 1;
            }
            else {
                threadCount = (int) Math.min(threadsByMemory, numberOfCores);
            }
        }

        // Covers free memory under 6 MB, where threadsByMemory is 0, so a device always gets at
        // least one thread.
        if (threadCount <= 0) {
            threadCount = 1;
        }
        
        return threadCount;
    }
}

// Stand-in for Firebase Performance's com.google.firebase.perf.metrics.Trace (not served for android.support builds):
// counts and times in this process, written to the log when the trace stops.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, Long> counters = new LinkedHashMap<>();
    private long startedAt = -1;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void incrementCounter(String counter, long by) {
        Long value = counters.get(counter);
        counters.put(counter, (value == null ? 0 : value) + by);
    }

    public synchronized void stop() {
        long took = startedAt < 0 ? 0 : SystemClock.elapsedRealtime() - startedAt;
        Log.i("FirebasePerformance", "trace " + name + " " + took + " ms " + counters);
    }
}

package com.dorrarex.components.watchdog;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import norsavia.core.WatchDogRunner;

/**
 * Stand-in for the engine's native watchdog process (which broadcasts the restart action when the
 * app's process dies). It marks itself started with the flag file in the data folder, as the
 * native one does, and removes the flag on stop; no outside process is spawned here.
 */
public final class WatchDog {
    private static WatchDog current;

    private final Context context;
    private final File flagFile;
    private final String restartAction;
    private volatile boolean running;

    private WatchDog(Context context, File flagFile, String restartAction) {
        this.context = context;
        this.flagFile = flagFile;
        this.restartAction = restartAction;
    }

    public static synchronized void start(Context context, String dataDir, String flagName, String restartAction) {
        if (current != null && current.running) {
            return;
        }
        current = new WatchDog(context, new File(dataDir, flagName), restartAction);
        new Thread(new WatchDogRunner(current), "WatchDog").start();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.running = false;
            current.flagFile.delete();
            current = null;
        }
    }

    public static void prepare(WatchDog watchDog) {
        try {
            watchDog.flagFile.getParentFile().mkdirs();
            watchDog.flagFile.createNewFile();
        } catch (IOException ignored) {
        }
    }

    public static void launch(WatchDog watchDog) {
        watchDog.running = watchDog.flagFile.exists();
    }
}

package norsavia.core;

import com.dorrarex.components.watchdog.WatchDog;

/**
 * @hidden
 */
public final class WatchDogRunner implements Runnable {
    private WatchDog watchDog;

    public WatchDogRunner(final WatchDog watchDog) {
        this.watchDog = watchDog;
    }

    @Override
    public final void run() {
        // Prepares and then launches the given watchdog on the thread running this runnable.
        WatchDog.prepare(watchDog);
        WatchDog.launch(watchDog);
    }
}

package com.norsavia.remoting;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import norsavia.core.NativeEngineStarterTask;
import norsavia.engine.EngineStandIn;

@NotObfuscated
public class EngineStarter {
    private final Object lock = new Object();
    private volatile boolean started = false;

    /**
     * This method has no callers in this class. It is one of two routes to markStarted, the other
     * being notifyStarted.
     */
    @NotObfuscated
    private void onEngineStarted() {
        markStarted();
    }

    // Stand-in for the native engine start: the engine is the in-process stand-in, which serves the
    // local-socket connections from now on; it reports itself started at once and returns 0 (success).
    private int startEngine(final String component, final long bvbase) {
        EngineStandIn.start();
        onEngineStarted();
        return 0;
    }

    public static int startNative(final EngineStarter engineStarter,
                                  final String engine, final long bvbase) {
        return engineStarter.startEngine(engine, bvbase);
    }

    private void markStarted() {
        synchronized (lock) {
            started = true;
            lock.notify();
        }
    }

    public static void notifyStarted(final EngineStarter engineStarter) {
        engineStarter.markStarted();
    }

    public void start(final String engine, final long bvbase) {
        // The engine is started on a new thread, and this call blocks until markStarted runs.
        new Thread(new NativeEngineStarterTask(this, engine, bvbase)).start();

        synchronized (lock) {
            // The flag is rechecked in a loop, so a wakeup before the flag is set is ignored. A
            // markStarted call that runs before the wait is still seen. Interrupts are swallowed,
            // so this never returns if markStarted is never called.
            while (!started) {
                try {
                    lock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}

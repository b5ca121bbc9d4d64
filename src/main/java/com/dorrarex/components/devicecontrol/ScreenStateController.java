package com.dorrarex.components.devicecontrol;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import norsavia.core.ContextSupplier;
import norsavia.core.ScreenStateListener;

/**
 * Process-wide screen state. The users register {@link #receiver} with {@link #screenStateFilter}
 * while {@link #listeners} is not empty; listeners hear true when the user is present (screen on
 * and unlocked) and false when the screen goes off.
 */
public final class ScreenStateController {

    public enum ScreenState {
        OFF,
        USER_PRESENT
    }

    public static final IntentFilter screenStateFilter = new IntentFilter();

    static {
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    private static final ScreenStateController instance = new ScreenStateController();

    public final List<ScreenStateListener> listeners = new ArrayList<>();

    public volatile ContextSupplier contextSupplier;

    public volatile ScreenState screenState = ScreenState.OFF;

    public BroadcastReceiver receiver;

    private ScreenStateController() {
    }

    public static ScreenStateController getInstance() {
        return instance;
    }

    void setState(ScreenState state) {
        if (state == screenState) {
            return;
        }
        screenState = state;
        List<ScreenStateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (ScreenStateListener listener : copy) {
            listener.onScreenStateChanged(state == ScreenState.USER_PRESENT);
        }
    }

    public static final class ScreenStateBroadcastReceiver extends BroadcastReceiver {
        private final ScreenStateController controller;

        public ScreenStateBroadcastReceiver(ScreenStateController controller) {
            this.controller = controller;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                controller.setState(ScreenState.OFF);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                controller.setState(ScreenState.USER_PRESENT);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // A screen without a lock screen sends no USER_PRESENT.
                KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguard == null || !keyguard.isKeyguardLocked()) {
                    controller.setState(ScreenState.USER_PRESENT);
                }
            }
        }
    }
}

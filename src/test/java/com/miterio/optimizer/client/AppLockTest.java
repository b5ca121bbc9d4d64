package com.miterio.optimizer.client;

import static com.miterio.optimizer.OptimizerTestSupport.*;
import static com.miterio.optimizer.client.RamAndCpuTest.clickRow;
import static com.miterio.optimizer.client.RamAndCpuTest.nextStarted;
import static com.miterio.optimizer.client.RamAndCpuTest.openHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.widget.TextView;

import com.andrognito.patternlockview.Dot;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.miterio.optimizer.OptimizerProvider;
import com.miterio.optimizer.applock.AppLocker;
import com.miterio.optimizer.applock.services.LockService;

import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;
import com.miterio.optimizer.client.features.applock.ui.AppLockTypeSelectionActivity;
import com.miterio.optimizer.client.features.applock.ui.AppLockUnLockSelectionActivity;
import com.miterio.optimizer.client.features.applock.ui.AppsLockInterceptorActivity;
import com.miterio.optimizer.client.features.applock.ui.LockTypeSettingsFragment;
import com.miterio.optimizer.client.features.applock.ui.LockValidationActivity;
import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppLockTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        setMemory();
        grantUsageAccess();
        notificationListener();
    }

    /** Presses the keypad keys whose ids are prefix + digit. */
    static void type(Activity activity, String prefix, String digits) {
        for (char c : digits.toCharArray()) {
            int id = activity.getResources().getIdentifier(prefix + c, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void firstUseSetsAPinFromTheHub() throws Exception {
        HomeSecurityActivity hub = openHub();
        clickRow(hub, 5);
        Intent validation = nextStarted(hub);
        assertEquals(LockValidationActivity.class.getName(), validation.getComponent().getClassName());
        LockValidationActivity validate = Robolectric.buildActivity(LockValidationActivity.class, validation).setup().get();
        // No lock yet: straight to the apps screen, which asks for a lock type first.
        Intent apps = nextStarted(validate);
        assertEquals(AppLockUnLockSelectionActivity.class.getName(), apps.getComponent().getClassName());
        AppLockUnLockSelectionActivity selection = Robolectric.buildActivity(AppLockUnLockSelectionActivity.class, apps).setup().get();
        Intent setup = nextStarted(selection);
        assertEquals(AppLockTypeSelectionActivity.class.getName(), setup.getComponent().getClassName());

        AppLockTypeSelectionActivity type = Robolectric.buildActivity(AppLockTypeSelectionActivity.class, setup).setup().get();
        type.findViewById(R.id.btn_pin_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(type, "btn_", "1357");
        type(type, "btn_", "1357");
        LockTypeProvider lock = new LockTypeProvider(app());
        assertEquals("1357", lock.getPinSecret());
        assertEquals(LockTypeProvider.LOCK_TYPE_PIN, lock.getCurrentLockType());
        assertTrue(lock.isLockEnabled());
        waitFor(type::isFinishing);
    }

    @Test
    public void leavingThePinScreenRightAfterTheFourthDigitKeepsTheAppUp() throws Exception {
        AppLockTypeSelectionActivity type = Robolectric.buildActivity(AppLockTypeSelectionActivity.class).setup().get();
        type.findViewById(R.id.btn_pin_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.btn_1, R.id.btn_3, R.id.btn_5, R.id.btn_7}) {
            type.findViewById(id).performClick();
        }
        type.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(type.findViewById(R.id.tv_secret_pin));
    }

    @Test
    public void pushValidationThenLockedAppIsInterceptedUnlockedAndLockDisabled() throws Exception {
        new LockTypeProvider(app()).savePinSecret("2468");
        installLauncherApp("com.example.bank", "Bank");
        ServiceController<LockService> lockService = Robolectric.buildService(LockService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), LockService.class),
                lockService.get().onBind(new Intent()));

        // The host's push opens the validation screen; the PIN opens the apps screen.
        LockValidationActivity validate = Robolectric.buildActivity(LockValidationActivity.class).setup().get();
        type(validate, "btn_confirm_", "2468");
        Intent apps = nextStarted(validate);
        assertEquals(AppLockUnLockSelectionActivity.class.getName(), apps.getComponent().getClassName());

        // Choosing the app locks it and starts the lock service.
        AppLockUnLockSelectionActivity selection = Robolectric.buildActivity(AppLockUnLockSelectionActivity.class, apps).setup().get();
        RecyclerView rows = selection.findViewById(R.id.rv_app_lock);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_app_lock_name);
            if (name != null && "Bank".contentEquals(name.getText())) {
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        AppLocker locker = OptimizerProvider.getInstance(app()).getAppLocker();
        assertTrue(locker.getAllLockedApps().contains("com.example.bank"));
        assertEquals(LockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // The service sees the bank app come to the front and puts the lock screen over it.
        lockService.startCommand(0, 1);
        try {
            shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE))
                    .addEvent("com.example.bank", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
            final Intent[] lock = new Intent[1];
            waitFor(() -> {
                Intent next = shadowOf(app()).getNextStartedActivity();
                if (next != null && AppsLockInterceptorActivity.class.getName().equals(next.getComponent().getClassName())) {
                    lock[0] = next;
                }
                return lock[0] != null;
            });
            assertEquals("com.example.bank", lock[0].getStringExtra(Intent.EXTRA_TEXT));

            AppsLockInterceptorActivity interceptor = Robolectric.buildActivity(AppsLockInterceptorActivity.class, lock[0]).setup().get();
            type(interceptor, "btn_unlock_", "2468");
            waitFor(interceptor::isFinishing);
            assertTrue(LockService.recentApp.isLockVerified());
        } finally {
            lockService.destroy();
        }

        // Deactivating from the lock settings unlocks everything and turns the lock off.
        selection.findViewById(R.id.iv_app_lock_settings).performClick();
        AppLockTypeSelectionActivity settings = Robolectric.buildActivity(AppLockTypeSelectionActivity.class,
                nextStarted(selection)).setup().get();
        settings.findViewById(R.id.iv_pin_lock_menu_view).performClick();
        // The user picks "deactivate" in the popup the settings row opened.
        Field popup = LockTypeSettingsFragment.class.getDeclaredField("mPinLockMenu");
        popup.setAccessible(true);
        PopupMenu menu = (PopupMenu) popup.get(JunkAndSpaceTest.fragment(settings, LockTypeSettingsFragment.class));
        menu.getMenu().performIdentifierAction(R.id.pin_deactivate_lock, 0);
        shadowOf(Looper.getMainLooper()).idle();
        type(settings, "btn_confirm_", "2468");
        assertTrue(locker.getAllLockedApps().isEmpty());
        assertFalse(new LockTypeProvider(app()).isLockEnabled());
    }

    @Test
    public void lockServiceDestroyedRightAfterStartStopsPolling() throws Exception {
        ServiceController<LockService> lockService = Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        lockService.destroy();
        Field thread = LockService.class.getDeclaredField("mThread");
        thread.setAccessible(true);
        Thread polling = (Thread) thread.get(lockService.get());
        polling.join(2000);
        assertFalse(polling.isAlive());
    }

    /** Draws a pattern through the given dots (ids 0-8, row by row) on a 300x300 grid. */
    static void draw(PatternLockView view, int... dots) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        for (int i = 0; i < dots.length; i++) {
            float x = 50 + 100 * (dots[i] % 3);
            float y = 50 + 100 * (dots[i] / 3);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void patternUserConfirmsWithTheDrawnPatternOnly() throws Exception {
        new LockTypeProvider(app()).savePatternSecret("0124");
        LockValidationActivity validate = Robolectric.buildActivity(LockValidationActivity.class).setup().get();
        PatternLockView pattern = validate.findViewById(R.id.patter_lock_view);
        draw(pattern, 0, 1, 2, 5);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(validate).getNextStartedActivity());

        draw(pattern, 0, 1, 2, 4);
        Intent apps = nextStarted(validate);
        assertEquals(AppLockUnLockSelectionActivity.class.getName(), apps.getComponent().getClassName());
    }

    @Test
    public void patternGestureCancelledMidDrawClearsTheGrid() throws Exception {
        PatternLockView pattern = new PatternLockView(app());
        final java.util.List<String> events = new java.util.ArrayList<>();
        pattern.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(java.util.List<Dot> progressPattern) {
            }

            @Override
            public void onComplete(java.util.List<Dot> drawn) {
                events.add("complete");
            }

            @Override
            public void onCleared() {
                events.add("cleared");
            }
        });
        pattern.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pattern.layout(0, 0, 300, 300);
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 150, 50, 0));
        // A scrolling parent takes the gesture over.
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_CANCEL, 200, 120, 0));
        assertEquals(java.util.Collections.singletonList("cleared"), events);
    }

    @Test
    public void wrongPinKeepsTheLockScreenUp() throws Exception {
        new LockTypeProvider(app()).savePinSecret("2468");
        LockValidationActivity validate = Robolectric.buildActivity(LockValidationActivity.class).setup().get();
        type(validate, "btn_confirm_", "1111");
        assertNull(shadowOf(validate).getNextStartedActivity());
        assertEquals(View.VISIBLE, validate.findViewById(R.id.tv_confirm_wrong_pwd).getVisibility());
    }

    @Test
    public void typeListShowsOnceAfterRotation() throws Exception {
        ActivityController<AppLockTypeSelectionActivity> controller =
                Robolectric.buildActivity(AppLockTypeSelectionActivity.class).setup().recreate();
        ViewGroup container = controller.get().findViewById(R.id.app_lock_fragment);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void patternSetupNeedsFourDotsAndAMatchingConfirmation() throws Exception {
        AppLockTypeSelectionActivity type = Robolectric.buildActivity(AppLockTypeSelectionActivity.class).setup().get();
        type.findViewById(R.id.btn_patten_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PatternLockView pattern = type.findViewById(R.id.patter_lock_view);
        TextView status = type.findViewById(R.id.txt_pattern_status);

        draw(pattern, 0, 1, 2);
        assertEquals(app().getString(R.string.applock_pattern_length_error), status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        draw(pattern, 0, 4, 8, 7);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        draw(pattern, 0, 4, 8, 5);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(new LockTypeProvider(app()).isLockEnabled());

        draw(pattern, 0, 4, 8, 7);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        LockTypeProvider lock = new LockTypeProvider(app());
        assertEquals("0487", lock.getPatternSecret());
        assertEquals(LockTypeProvider.LOCK_TYPE_PATTERN, lock.getCurrentLockType());
    }
}

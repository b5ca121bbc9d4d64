package com.norsavia.appcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norsavia.SdkStateByHand;
import com.norsavia.appcontrol.impl.AppControlStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norsavia.core.AppControlImpl;
import norsavia.core.AppControlListImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * App control, behind the licence check (AppControlImpl checks it first, then loads its storage and lists as
 * set here): in black-list mode an app on the black list is blocked when it comes to the front and the blocking
 * screen opens; an app not on it is allowed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppControlTest {

    @Test
    public void blackListedAppIsBlocked() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AppControlStorage storage = AppControlStorage.newInstance(context, SdkStateByHand.nothingStored());
        Object lock = new Object();
        AppControl control = SdkStateByHand.behind(AppControlImpl.class, "lock", lock, "context", context,
                "storage", storage, "blackList", new AppControlListImpl(storage.getBlackList(), lock));
        final List<String> blocked = new ArrayList<>();
        control.setListener(new AppControlListener() {
            @Override
            public AppControlAction onAbsentInBothLists(String packageName, String appName) {
                return AppControlAction.Default;
            }

            @Override
            public AppControlAction onBlock(String packageName, String appName) {
                blocked.add(appName);
                return AppControlAction.Default;
            }

            @Override
            public AppControlAction onAppOpened(String packageName, String appName) {
                return AppControlAction.Default;
            }
        });
        control.setBlockingIntent(new Intent("com.example.BLOCKED").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals(AppControlMode.BlackList, control.getMode());
        control.getBlackList().addItem(AppControlFactory.createItem("com.example.casino", null));

        AppControlImpl tracked = (AppControlImpl) control;
        tracked.onPackagesChanged(Collections.<String>emptySet(), Collections.singleton("com.example.casino"));
        assertEquals(Collections.singletonList("com.example.casino"), blocked);
        assertEquals("com.example.BLOCKED", shadowOf(context).getNextStartedActivity().getAction());

        tracked.onPackagesChanged(Collections.singleton("com.example.casino"), Collections.singleton("com.example.notes"));
        assertEquals(1, blocked.size());
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}

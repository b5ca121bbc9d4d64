package norsavia.core;

import android.content.Context;
import android.content.Intent;

import com.dorrarex.components.apptracking.AppTrackingController;
import com.norsavia.appcategorizer.AppCategorizer;
import com.norsavia.appcontrol.AppControl;
import com.norsavia.appcontrol.AppControlAction;
import com.norsavia.appcontrol.AppControlApplicationInfo;
import com.norsavia.appcontrol.AppControlExtendedListener;
import com.norsavia.appcontrol.AppControlItem;
import com.norsavia.appcontrol.AppControlList;
import com.norsavia.appcontrol.AppControlListener;
import com.norsavia.appcontrol.AppControlMode;
import com.norsavia.appcontrol.impl.AppControlItemImpl;
import com.norsavia.appcontrol.impl.AppControlStorage;
import com.norsavia.internal.AppControlConfigurator;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Decides whether packages coming to the front are allowed or blocked, using listeners and the
 * black and white lists. The shared lock guards list edits, mode changes and each decision.
 */
public class AppControlImpl implements AppControl, PackageSetListener {

    private final Object lock = new Object();
    private final AppTrackingController appTracker;

    private Runnable categorizeTask;

    private final AppControlStorage storage;
    private ThreadPoolExecutor executor;

    private Intent blockingIntent;
    private boolean started;

    final Context context;

    private final AppControlList whiteList;
    private final AppControlList blackList;

    private AppControlListener listener;
    private AppControlExtendedListener extendedListener;

    public AppControlImpl(final ServiceStateStorage serviceStateStorage, final Context context)
            throws SdkLicenseViolationException {
        // The license is checked before any storage or tracker is created, so an unlicensed call
        // creates nothing.
        LicenseChecker.ensureLicensed();
        this.context = context;
        storage = AppControlStorage.newInstance(context, serviceStateStorage);

        blackList = new AppControlListImpl(storage.getBlackList(), lock);
        // Without the app categorizer there is no white list, getWhiteList returns null, and only
        // BlackList mode can be set.
        whiteList =
                AppControlConfigurator.isAppCategorizerEnabled()
                        ? new AppControlListImpl(storage.getWhiteList(), lock)
                        : null;

        if (AppControlConfigurator.isAppCategorizerEnabled()) {
            // A single worker with an unbounded queue runs categorization tasks one at a time, in
            // order.
            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
            categorizeTask = new AppCategorizerTask(this);
        }
        appTracker = new AppTrackingControllerImpl(context);
    }

    /**
     * The returned category is discarded and I/O failures are ignored. The call is made only for
     * its effect inside the categorizer.
     */
    public static void categorizeApp(final String packageName) {
        try {
            AppCategorizer.getInstance().getCategory(packageName);
        } catch (IOException exc) {
            // nothing to do
        }
    }

    /**
     * Only AppControlItemImpl items can match. Any other AppControlItem implementation never
     * matches a package.
     */
    private static boolean matchesItem(final AppControlItem appControlItem, final String packageName) {
        if (appControlItem instanceof AppControlItemImpl) {
            return ((AppControlItemImpl) appControlItem).isSuitable(packageName);
        }
        return false;
    }


    @Override
    public AppControlList getBlackList() {
        return blackList;
    }

    @Override
    public AppControlMode getMode() {
        return storage.getMode();
    }

    @Override
    public AppControlList getWhiteList() {
        return whiteList;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void saveChanges() throws IOException {
        storage.save();
    }

    @Override
    public void setBlockingIntent(final Intent blockActivityIntent) {
        this.blockingIntent = blockActivityIntent;
    }

    @Override
    public void setExtendedListener(final AppControlExtendedListener thatListener) {
        this.extendedListener = thatListener;
    }

    @Override
    public void setListener(final AppControlListener thatListener) {
        this.listener = thatListener;
    }

    @Override
    public void setMode(final AppControlMode appControlMode) {
        synchronized (lock) {
            // Any mode other than BlackList throws IllegalArgumentException when the categorizer
            // is disabled.
            if ((!AppControlConfigurator.isAppCategorizerEnabled()) &&
                    (appControlMode != AppControlMode.BlackList)) {
                throw new IllegalArgumentException(
                        "App categorization is disabled by AppControlConfigurator. Only back list mode enabled");
            }
            storage.setMode(appControlMode);
        }
    }

    @Override
    public void start() {
        if (!started) {
            // This only skips a task still waiting in the queue. A task that is already running is
            // no longer queued, so it can be queued once more.
            if (AppControlConfigurator.isAppCategorizerEnabled() && !executor.getQueue()
                .contains(categorizeTask)) {
                executor.execute(categorizeTask);
            }
            appTracker.setAppListener(this);
            appTracker.setObserver(new AcceptAllFilter());
            started = true;
        }
    }

    @Override
    public void stop() {
        if (started) {
            appTracker.start();
            started = false;
        }
    }

    @Override
    public final void onPackagesChanged(final Set<String> front, final Set<String> back) {
        synchronized (lock) {
            // Nothing is decided when no package came to the front.
            if (!back.isEmpty()) {
                final String prevApp = front.isEmpty() ? null : front.iterator().next();
                final String launchedApp = back.iterator().next();
                final Map<String, AppControlApplicationInfo> previous =
                        Helpers.buildAppInfoMap(front);
                final Map<String, AppControlApplicationInfo> current =
                        Helpers.buildAppInfoMap(back);
                final AppsInfoSnapshot appsInfo = new AppsInfoSnapshot(previous, current);

                // The simple listener takes precedence. The extended listener is asked here only
                // when no simple listener is set.
                AppControlAction result = AppControlAction.Default;
                if (listener != null) {
                    result = listener.onAppOpened(prevApp, launchedApp);
                } else if (extendedListener != null) {
                    result = extendedListener.onAppsOpened(appsInfo);
                }

                // Only packages of this app are allowed here; any other package resets the result
                final String pkgName = context.getPackageName();
                for (final String packageName : back) {
                    // With own package "com.a", both "com.a" and "com.a:remote" count as this app,
                    // but "com.ab" does not. All-own packages give Allow, which overrides the
                    // listener's answer.
                    if (!packageName.equals(pkgName) && !packageName.startsWith(pkgName + ":")) {
                        result = AppControlAction.Default;
                        break;
                    }
                    result = AppControlAction.Allow;
                }

                if (result == AppControlAction.Default) {
                    result = AppControlAction.Default;
                    // Decide by the list mode; stop at the first blocked package
                    for (final String packageName : back) {
                        // A "break decided" keeps the result of the match. The plain break after
                        // the loops keeps the result for a package found in no list.
                        decided:
                        switch (storage.getMode()) {
                            // A black-list match wins over a white-list match. A package found in
                            // neither list leaves Default.
                            case BothLists:
                                for (final AppControlItem cur : storage.getBlackList()) {
                                    if (matchesItem(cur, packageName)) {
                                        result = AppControlAction.Block;
                                        break decided;
                                    }
                                }
                                for (final AppControlItem cur : storage.getWhiteList()) {
                                    if (matchesItem(cur, packageName)) {
                                        result = AppControlAction.Allow;
                                        break decided;
                                    }
                                }
                                result = AppControlAction.Default;
                                break;
                            case BlackList:
                                for (final AppControlItem cur : storage.getBlackList()) {
                                    if (matchesItem(cur, packageName)) {
                                        result = AppControlAction.Block;
                                        break decided;
                                    }
                                }
                                // In BlackList mode an unlisted package is allowed. In WhiteList
                                // mode an unlisted package is blocked.
                                result = AppControlAction.Allow;
                                break;
                            case WhiteList:
                                for (final AppControlItem cur : storage.getWhiteList()) {
                                    if (matchesItem(cur, packageName)) {
                                        result = AppControlAction.Allow;
                                        break decided;
                                    }
                                }
                                result = AppControlAction.Block;
                                break;
                            default:
                                throw new IllegalStateException("Wrong mode");
                        }
                        if (result == AppControlAction.Block) {
                            break;
                        }
                    }
                }

                // Both listeners are asked if both are set, and the extended listener's answer
                // replaces the simple one's.
                if (result == AppControlAction.Default) {
                    if (listener != null) {
                        result = listener.onAbsentInBothLists(prevApp, launchedApp);
                    }
                    if (extendedListener != null) {
                        result = extendedListener.onAbsentInBothLists(appsInfo);
                    }
                }

                if (result == AppControlAction.Block) {
                    if (listener != null) {
                        result = listener.onBlock(prevApp, launchedApp);
                    }
                    if (extendedListener != null) {
                        result = extendedListener.onBlock(appsInfo);
                    }
                    // A listener may turn a block into Allow. A Default answer keeps the block.
                    if (result == AppControlAction.Default) {
                        result = AppControlAction.Block;
                    }
                }

                // Android requires FLAG_ACTIVITY_NEW_TASK on the intent when the context is not an
                // Activity.
                if (result == AppControlAction.Block && blockingIntent != null) {
                    context.startActivity(blockingIntent);
                }

            }
        }
    }
}

/*
 * Runs the virus-scan screen. When the view is created it starts the background scanner service,
 * loads the installed app icons through a loader and shows them one after another, while three
 * ring images and a radar sweep rotate. Scan progress arrives as ScanState events on the main
 * thread. THREAT_FOUND refreshes a pluralized threat count. COMPLETED stops the icons, hides the
 * scan layout, saves the scan time and flag, caches a copy of the threats and hands them to the
 * host activity. onResume checks the sticky ScanState so a scan finished by the service still
 * leads to the threat list. The cancel button stops everything and closes the activity.
 */
package br.com.oblavo.ui.antivirus.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.DateUtils;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.fs.guard.states.ScanState;
import br.com.oblavo.R;
import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.android.services.GuardBackgroundScannerService;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.models.InstalledPackageInfo;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.CollectionUtils;
import br.com.oblavo.utils.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterio.optimizer.client.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * {@link AntiVirusFragment} shows the scanning progress with rotating ring animations and
 * the icons of the installed apps, reacting to the {@link ScanState} events posted by
 * {@link FsGuard} through the {@link Subscribe} method.
 * </p>
 *
 */
public final class AntiVirusFragment extends AbstractFragment {

    /**
     * Tag for the debug messages logged on scan state changes.
     */
    private static final String TAG = AntiVirusFragment.class.getSimpleName();

    /**
     * Static, so one lock is shared by every instance; the event handler holds it while it acts on
     * a state.
     */
    private static final Object mLock = new Object();

    /**
     * Supplies the threat list on THREAT_FOUND and COMPLETED, and receives stopScan and
     * startServices on cancel; set by the injection in onViewCreated.
     */
    @Inject
    FsGuard fsGuard;

    @Inject
    AppPref mPref;

    @BindView(R.id.title)
    GothamTextView mTitle;

    /**
     * Its visibility marks a scan in progress: COMPLETED makes it INVISIBLE, and onResume restarts
     * the rings only while it is VISIBLE; its handler also runs the delayed cancel.
     */
    @BindView(R.id.lyt_scan)
    View mLytScan;

    @BindView(R.id.btn_cancel_scanning)
    Button mCancelScanning;

    @BindView(R.id.tv_scanning_status)
    TextView mScanningStaus;

    @BindView(R.id.tv_threats_count)
    TextView mThreatCount;

    @BindView(R.id.iv_scanned_app_icon)
    ImageView mIvPkg;

    @BindView(R.id.iv_scan_circle)
    ImageView mIvAnimInnerCircle;

    @BindView(R.id.iv_scan_circle_inner_ring)
    ImageView mIvAnimInner;

    @BindView(R.id.iv_scan_circle_middle_ring)
    ImageView mIvAnimMiddle;

    @BindView(R.id.iv_scan_circle_outer_ring)
    ImageView mIvAnimOuter;

    @BindView(R.id.iv_scan_radar_sweep)
    ImageView mIvRadar;

    /**
     * Periods in milliseconds: one radar turn per 1250, one ring turn per 1500, and each app icon
     * stays on screen for 750.
     */
    private static final int RADAR_ANIM_TIME = 1250;
    private static final int CIRCLE_ANIM_TIME = 1500;
    private static final int ICON_ANIM_TIME = 750;
    /**
     * Ring animations are kept so onResume can restart them and onPause can cancel them; they stay
     * null until setAnimation runs.
     */
    private RotateAnimation mAnim1, mAnim2, mAnim3;

    /**
     * Read in onResume for the last sticky ScanState.
     */
    @Inject
    EventBus mFsEventBus;

    /**
     * Set in onAttach only when the host is VirusScannerActivity and cleared in onDetach; it
     * receives the threat list and the THREAT_LIST callback.
     */
    private VirusScannerActivity mActivity;

    private PackageIconAnimator mPackageIconAnimator;

    public static AntiVirusFragment getInstance() {
        return new AntiVirusFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anti_virus, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFsSecurityEvent(final ScanState threatAppInfo) {
        // Events that arrive while the host is missing or finishing are dropped, so no view or
        // activity is touched at that point.
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        synchronized (mLock) {
            switch (threatAppInfo.getState()) {
                case ScanState.COMPLETED:
                    Logger.debug(TAG, "Scanning Completed");
                    // The scan layout is hidden here, so a later onResume will not restart the
                    // rings for a finished scan.
                    mPackageIconAnimator.stopAnimation();
                    mLytScan.setVisibility(View.INVISIBLE);
                    mPref.setPreference(Constants.PrefConst.LAST_SCANNED, DateUtils.toFormat(Calendar.getInstance().getTime()));
                    mPref.setBoolPreference(Constants.PrefConst.PHONE_SCANNED, true);
                    // The activity gets the list returned by getAllThreats, and the cache gets an
                    // ArrayList copy of it. The THREAT_LIST callback then lets the activity move
                    // on to the results.
                    mActivity.setThreatInfoList(fsGuard.getAllThreats());
                    AppCache.getInstance().put(AppCache.AppCacheName.VIRUS_LIST, new ArrayList<>(fsGuard.getAllThreats()));
                    mActivity.onActivityCallback(Constants.VirusScanner.THREAT_LIST, null);
                    break;
                case ScanState.STOPPED:
                    Logger.debug(TAG, "Scanning Stopped");
                    break;
                case ScanState.STARTED:
                    Logger.debug(TAG, "Scanning started");
                    break;
                case ScanState.THREAT_FOUND:
                    // refresh the number of threats found so far
                    int count = fsGuard.getAllThreats().size();
                    // getQuantityString uses count both to pick the plural form and as the format
                    // argument, so a count of 1 and a count of 3 pick different wordings.
                    String threatsFound = getResources().getQuantityString(R.plurals.threats_found, count, count);
                    mThreatCount.setText(threatsFound);
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because every view field used below, and later by the icon
        // animator, is null until then.
        ButterKnife.bind(this, view);
        // Injection only runs with a VirusScannerActivity host; otherwise fsGuard, mPref and
        // mFsEventBus stay null.
        if (mActivity != null && mActivity.getFsSecurityComponent() != null) {
            mActivity.getVirusScannerComponent().inject(this);
        }
        // The constructor casts getActivity() to VirusScannerActivity and injects the loader, so
        // the fragment must already be attached to that activity.
        mPackageIconAnimator = new PackageIconAnimator();
        mTitle.setText(getString(R.string.threat_anti_virus_scan_title));
        if (!TextUtils.equals("vivo", "vivo")) {
            // SRC_ATOP paints white over the non-transparent pixels of each ring image.
            mIvAnimInner.setColorFilter(UiUtils.getColor(getContext(), R.color.color_white), PorterDuff.Mode.SRC_ATOP);
            mIvAnimMiddle.setColorFilter(UiUtils.getColor(getContext(), R.color.color_white), PorterDuff.Mode.SRC_ATOP);
            mIvAnimOuter.setColorFilter(UiUtils.getColor(getContext(), R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        }

        if (getContext() != null) {
            // From Android 8 on, the service is started with startForegroundService, which
            // requires the service to call startForeground shortly afterwards.
            if (AndroidUtils.isOreo()) {
                getCurrentActivity().startForegroundService(getGuardBackgroundScannerServiceIntent());
            } else
                getCurrentActivity().startService(getGuardBackgroundScannerServiceIntent());
            // Icons only begin to appear once the loader delivers data; the rotations are attached
            // to their views here.
            mPackageIconAnimator.startAnimation();
            setAnimation();
        }
    }

    /**
     * Builds three separate ring animations with the same period, plus a radar animation that is
     * not kept in a field. setAnimation attaches each one to its view rather than calling
     * startAnimation.
     */
    private void setAnimation() {
        mAnim1 = getRoationAnimation(CIRCLE_ANIM_TIME);
        mAnim2 = getRoationAnimation(CIRCLE_ANIM_TIME);
        mAnim3 = getRoationAnimation(CIRCLE_ANIM_TIME);
        mIvAnimInner.setAnimation(mAnim1);
        mIvAnimMiddle.setAnimation(mAnim2);
        mIvAnimOuter.setAnimation(mAnim3);
        mIvRadar.setAnimation(getRoationAnimation(RADAR_ANIM_TIME));
    }

    /**
     * Each animation is a full 0 to 360 degree turn around the view's centre, with a linear
     * interpolator and infinite repeats, so the rotation keeps a constant speed with no visible
     * seam between turns.
     */
    private RotateAnimation getRoationAnimation(int milTime) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(milTime);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setStartTime(0L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }

    /**
     * The intent is built from the application context, not the activity.
     */
    private Intent getGuardBackgroundScannerServiceIntent() {
        return GuardBackgroundScannerService.newIntent(getCurrentActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rings restart only if setAnimation has run and the scan layout is still visible.
        if (mAnim1 != null && mAnim2 != null && mAnim3 != null && mLytScan.getVisibility() == View.VISIBLE) {
            mIvAnimInner.startAnimation(mAnim1);
            mIvAnimMiddle.startAnimation(mAnim2);
            mIvAnimOuter.startAnimation(mAnim3);
            mPackageIconAnimator.resumeAnimation();
        }
        // getStickyEvent returns the last ScanState posted as sticky, even one posted while this
        // fragment was paused.
        ScanState scanState = mFsEventBus.getStickyEvent(ScanState.class);
        if (mActivity == null || mActivity.isFinishing() || scanState == null) {
            return;
        }
        // When the service reports completion and is no longer running, the result goes straight
        // to the activity; unlike COMPLETED, this path does not update the preferences or the
        // cache.
        if (scanState.getState() == ScanState.COMPLETED_FROM_SERVICE && !br.com.fs.core.utils.AndroidUtils.isServiceRunning(mActivity, GuardBackgroundScannerService.class)) {
            mActivity.setThreatInfoList(fsGuard.getAllThreats());
            mActivity.onActivityCallback(Constants.VirusScanner.THREAT_LIST, null);
        }
    }

    @Override
    public void onPause() {
        // The icon loop stops only when the runnable posted by stopAnimation runs, 100 ms later.
        mPackageIconAnimator.stopAnimation();
        if (mAnim1 != null && mAnim2 != null && mAnim3 != null) {
            // The same animation objects are started again in onResume.
            mAnim1.cancel();
            mAnim2.cancel();
            mAnim3.cancel();
        }
        super.onPause();
    }

    @OnClick(R.id.btn_cancel_scanning)
    public void onCancel() {
        // The work waits DEFAULT_POST_DELAY on the scan layout's handler, and the activity is
        // checked again inside because it may be gone by then.
        mLytScan.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Order: stop the scan, call initService, stop the background scanner service,
                // restart the guard services, then finish the activity.
                fsGuard.stopScan();
                if (getCurrentActivity() != null) {
                    getCurrentActivity().initService();
                    getCurrentActivity().stopService(getGuardBackgroundScannerServiceIntent());
                    fsGuard.startServices();
                    getCurrentActivity().finish();
                }
            }
        }, Constants.Android.DEFAULT_POST_DELAY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mActivity null, which skips the injection in onViewCreated.
        if (context instanceof VirusScannerActivity) {
            mActivity = (VirusScannerActivity) context;
        }
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    /**
     * Loads the installed packages through the activity's LoaderManager and shows their icons in
     * mIvPkg in turn, using a main-looper handler. mInstalledDrawables, index and animating are
     * only changed from code posted to that handler or from the loader callback.
     */
    public class PackageIconAnimator implements LoaderManager.LoaderCallbacks<List<InstalledPackageInfo>> {

        /**
         * With the same id, initLoader reuses an existing loader instead of creating a new one.
         */
        private static final int PACKAGE_LOADER_ID = 191;
        final Handler handler;

        @Inject
        PackageInfoLoader loader;

        /**
         * Icons are kept in load order; index points at the next icon to show.
         */
        private List<Drawable> mInstalledDrawables;
        private int index;
        private boolean animating;

        PackageIconAnimator() {
            handler = new Handler(Looper.getMainLooper());
            mInstalledDrawables = new ArrayList<>();
            index = 0;
            ((VirusScannerActivity) getActivity()).getVirusScannerComponent().inject(this);
        }

        private void startAnimation() {
            // onCreateLoader is called only when no loader with this id exists. When an existing
            // loader already holds data, that data is delivered to onLoadFinished again.
            getActivity().getSupportLoaderManager().initLoader(PACKAGE_LOADER_ID, null, this);
        }

        @Override
        public Loader<List<InstalledPackageInfo>> onCreateLoader(int id, Bundle args) {
            // Hands the injected PackageInfoLoader to the LoaderManager, which then manages its
            // lifetime.
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<InstalledPackageInfo>> loader, List<InstalledPackageInfo> packageInfos) {
            // A null or empty result leaves animating false, so no icon is ever shown.
            if (packageInfos != null && !CollectionUtils.isEmpty(packageInfos)) {
                for (InstalledPackageInfo installedPackageInfo : packageInfos) {
                    mInstalledDrawables.add(installedPackageInfo.getIcon());
                }
                animating = true;
                showPackagesAnimation();
            }
        }


        /**
         * A runnable that reposts itself. Each run shows the icon at index, advances index and
         * posts itself again after 750 ms; when index reaches the list size it wraps to 0. With 3
         * icons the order is 0, 1, 2, 0, 1 and so on. Once animating is false, it clears the
         * handler and hides the icon.
         */
        private void showPackagesAnimation() {
            if (getActivity() != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (animating) {
                            if (index == mInstalledDrawables.size()) {
                                index = 0;
                            }
                            mIvPkg.setVisibility(View.VISIBLE);
                            mIvPkg.setImageDrawable(mInstalledDrawables.get(index++));
                            handler.postDelayed(this, ICON_ANIM_TIME);
                        } else {
                            handler.removeCallbacksAndMessages(null);
                            mIvPkg.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }

        void resumeAnimation() {
            // Removing pending posts first keeps only one loop; without this a second loop would
            // also run, and icons would change twice as often.
            handler.removeCallbacksAndMessages(null);
            // Before the load finishes the list is empty, and onLoadFinished starts the loop
            // instead.
            if (!mInstalledDrawables.isEmpty()) {
                animating = true;
                showPackagesAnimation();
            }
        }

        void stopAnimation() {
            // The flag is cleared 100 ms later and every pending post is dropped, including the
            // icon loop. A resumeAnimation within those 100 ms removes this runnable too, so the
            // cycle keeps going.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    handler.removeCallbacksAndMessages(null);
                }
            }, 100);
        }

        @Override
        public void onLoaderReset(Loader<List<InstalledPackageInfo>> loader) {

        }
    }
}

/*
 * Removes the threats selected in VirusScannerActivity one at a time and shows progress on a
 * circular bar and two status texts. File threats are removed first, in list order. The ScanState
 * event that FsGuard posts on the EventBus after each removal calls continueFileCleaning, which
 * moves to the next index. App threats are only queued during that pass. Once the last index is
 * passed, continueAppCleaning starts one uninstall or device-admin removal per call, and
 * onActivityResult starts the next one. finish stops bus delivery and closes the activity three
 * seconds later, opening the home screen first when the activity is the task root.
 */
package br.com.oblavo.ui.antivirus.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.fs.guard.model.Threat;
import br.com.fs.guard.states.ScanState;
import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.support.animation.DisplayNextView;
import br.com.oblavo.ui.support.animation.Flip3dAnimation;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.progress.CircularProgressBar;
import br.com.oblavo.utils.CollectionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CleanSystemFragment extends AbstractFragment implements CircularProgressBar.OnProgressUpdateListener {
    private static final String TAG = "CleanSystemFragment";

    /**
     * Bound to the main looper, so the delayed close in finish runs on the UI thread whichever
     * thread calls finish.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    @BindView(R.id.progress_bar)
    CircularProgressBar mProgressBar;
    @BindView(R.id.txt_threats_removed)
    GothamTextView mTxtThreatsRemoved;
    @BindView(R.id.txt_clean_status)
    GothamTextView mTxtScanStatus;
    @BindView(R.id.iv_trash)
    ImageView mIvTrash;
    @BindView(R.id.iv_tick)
    ImageView mIvTick;
    @Inject
    FsGuard fsGuard;
    @Inject
    EventBus bus;
    /**
     * Sorted list of threats to clean. mCleanerIndex walks it, and its size is the progress bar's
     * maximum.
     */
    private List<Threat> mThreats;
    /**
     * App threats set aside during the file pass, in the order they appear in mThreats.
     */
    private List<Threat> mAppThreats;
    /**
     * Index in mThreats of the threat being handled. It starts at 0 and rises by one per threat,
     * so after the pass it equals mThreats.size().
     */
    private int mCleanerIndex;
    /**
     * Next entry of mAppThreats to start. It is advanced as soon as an uninstall is launched, so
     * when the result arrives it already points past that app.
     */
    private int mAppCleanerIndex = 0;
    /**
     * Counts uninstall results that came back as RESULT_OK; cancelled or failed ones are not
     * counted.
     */
    private int mAppRemoved = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean_progress, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and the threat lists are set only when the host is VirusScannerActivity and
        // arguments exist; onViewCreated relies on both.
        if (getActivity() instanceof VirusScannerActivity) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // SCREEN_NAME picks which of the activity's selected-threat lists is cleaned.
                int screenName = bundle.getInt(Constants.VirusScanner.SCREEN_NAME);
                VirusScannerActivity mActivity = (VirusScannerActivity) getActivity();
                mActivity.getVirusScannerComponent().inject(this);
                mThreats = mActivity.getSelectedThreats(screenName);
                mAppThreats = new ArrayList<>();
                // Uses Threat's natural ordering, which sets the order in which threats are
                // removed.
                Collections.sort(mThreats);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the first removal starts, so the ScanState event for that removal can
        // reach onScanStateEvent.
        bus.register(this);
        ButterKnife.bind(this, view);
        Logger.debug(TAG, "Clean System is called");
        Logger.debug(TAG, mThreats.toString());
        // Index 0 is read straight away, so mThreats must hold at least one threat.
        startSystemCleaning(mCleanerIndex);
        mProgressBar.setMaxProgress(mThreats.size());
        // onUpdate watches the animated progress to start the flip once every threat has been
        // processed.
        mProgressBar.setOnProgressUpdateListener(this);
    }

    private void startSystemCleaning(int position) {
        Threat threat = mThreats.get(position);
        // File threats are removed right away; app threats are uninstalled after all files
        if (threat.getType() == Threat.FILE) {
            // Removal finishes asynchronously. The ScanState event it produces arrives in
            // onScanStateEvent, which advances the index.
            fsGuard.removeThreat(threat);
        } else {
            Logger.debug(TAG, "This is app threat delete at last");
            mAppThreats.add(threat);
            // No event arrives for an app threat, so the index is advanced directly. A run of app
            // threats recurses through here once per entry.
            continueFileCleaning();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mAppRemoved is bumped before the branch, so the count shown already includes this
        // result.
        if (requestCode == Constants.Android.UNINSTALL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mAppRemoved++;
            }
            // With two app threats, the first result sees index 1 < 2 and starts the second. The
            // second result sees 2 and takes the final branch.
            if (mAppCleanerIndex < mAppThreats.size()) {
                if (resultCode == Activity.RESULT_OK) {
                    mTxtThreatsRemoved.setVisibility(View.GONE);
                    String message = getResources().getQuantityString(R.plurals.threats_removed, mAppRemoved, mAppRemoved);
                    mTxtScanStatus.setText(message);
                }
                continueAppCleaning();
            } else {
                // If fewer apps were uninstalled than FsGuard's total threat count, the removed
                // count is shown; otherwise the cleaned-system text is shown. Both paths then
                // close through finish.
                if (mAppRemoved < fsGuard.getAllThreats().size()) {
                    mTxtThreatsRemoved.setVisibility(View.GONE);
                    String message = getResources().getQuantityString(R.plurals.threats_removed, mAppRemoved, mAppRemoved);
                    mTxtScanStatus.setText(message);
                    finish();
                } else {
                    mTxtThreatsRemoved.setVisibility(View.GONE);
                    mTxtScanStatus.setText(R.string.system_cleaned);
                    finish();
                }
            }
        }
    }

    @Subscribe
    public void onScanStateEvent(ScanState scanState) {
        // mCleanerIndex + 1 counts the threats processed so far, including the one just removed.
        // After the first removal, index 0 shows a count of 1. Queued app threats before it are
        // counted too.
        final String message = getResources().getQuantityString(R.plurals.threats_removed, mCleanerIndex + 1, mCleanerIndex + 1);
        mTxtThreatsRemoved.setText(message);
        // The event's state is not read; every ScanState received moves cleaning one threat
        // forward.
        continueFileCleaning();
    }

    private void continueFileCleaning() {
        // Incremented before animating, so the bar shows the number of threats processed. After
        // the last one it reaches mThreats.size().
        mCleanerIndex++;
        Logger.debug(TAG, "List size: " + mThreats.size() + ", current index: " + mCleanerIndex);
        animateProgress(mCleanerIndex);
        if (mCleanerIndex < mThreats.size()) {
            startSystemCleaning(mCleanerIndex);
        } else {
            // With no queued app threats cleaning ends here. Otherwise the first uninstall starts,
            // and onActivityResult starts each of the rest.
            if (CollectionUtils.isEmpty(mAppThreats)) {
                finish();
            } else {
                Logger.debug(TAG, "App threats are remaining uninstall them one by one");
                continueAppCleaning();
            }
        }
    }

    private void continueAppCleaning() {
        if (mAppCleanerIndex < mAppThreats.size()) {
            Threat appThreat = mAppThreats.get(mAppCleanerIndex);
            // Device-admin apps are handed to FsGuard with the current activity; other apps go
            // through uninstallPackage by package name.
            if (appThreat.isDeviceAdmin()) {
                fsGuard.removeDeviceAdminThreat(appThreat, getCurrentActivity());
            } else {
                uninstallPackage(appThreat.getPkg());
            }
            // Advanced before any result comes back, so onActivityResult compares the
            // already-advanced index against the list size.
            mAppCleanerIndex++;
        } else {
            finish();
        }
    }

    private void finish() {
        // Unregistered before the delay, so no further ScanState events reach this fragment while
        // it waits to close.
        bus.unregister(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 3000 ms delay can outlast the activity, so nothing runs if it is gone or
                // already finishing.
                if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                    // As task root, finishing alone would leave the app, so HomeActivity is
                    // started first. Otherwise RESULT_OK is returned to the caller.
                    if (getCurrentActivity().isTaskRoot()) {
                        Intent intent = new Intent(getCurrentActivity(), HomeActivity.class);
                        intent.setAction(Constants.Android.SHOW_HOME_WITH_VIVO_SECURITY);
                        // Only that build flavor adds the deep-link extra that tells HomeActivity
                        // where to navigate.
                        if (BuildConfig.FLAVOR.equalsIgnoreCase("vivo")) {
                            intent.putExtra(Constants.DeepLinking.NAVIGATE, Constants.DeepLinking.SHOW_VIVO_SECURITY);
                        }
                        getCurrentActivity().startActivity(intent);
                        getCurrentActivity().finish();
                    } else {
                        getCurrentActivity().setResult(Activity.RESULT_OK);
                        getCurrentActivity().finish();
                    }
                }
            }
        }, 3000L);
    }

    private void animateProgress(int progress) {
        mProgressBar.setProgressWithAnimation(progress);
    }

    @Override
    public void onUpdate(float currentProgress) {
        // The cast truncates the animated float. The flip starts once it reaches exactly
        // mThreats.size(), which the bar gets only after the last threat.
        if ((int) currentProgress == mThreats.size()) {
            startFlipANimation();
        }
    }

    private void startFlipANimation() {
        // Find the center of image
        final float centerX = mIvTrash.getWidth() / 2.0f;
        final float centerY = mIvTrash.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameters
        // The animation listener is used to trigger the next animation
        final Flip3dAnimation rotationColor = new Flip3dAnimation(0, -90, centerX, centerY);
        rotationColor.setDuration(500);
        // Fill-after leaves the trash icon at -90 degrees, edge-on, once the 500 ms turn ends.
        rotationColor.setFillAfter(true);
        rotationColor.setInterpolator(new AccelerateInterpolator());
        rotationColor.setAnimationListener(new DisplayNextView(true, mIvTrash, mIvTick));
        mIvTrash.startAnimation(rotationColor);
    }
}

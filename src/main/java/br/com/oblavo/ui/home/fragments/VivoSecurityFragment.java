/*
 * Shows a security status screen: a last-scanned line and secure or not-secure title read from
 * preferences, three spinning rings and a phone icon whose tinted fill rises and falls. onResume
 * starts the ring rotations, posts the fill runnable and syncs web security with the accessibility
 * setting. AddFillRunnable and RemoveFillRunnable pass control back and forth through the shared
 * handler, sharing mScanProgressPercentage and mScanIterationCount, and each redraws the icon
 * through fillImageBitmap. onPause cancels all of this and leaves the icon at the settle level.
 * Clicks open the virus scanner, safe browsing, app privacy or go back.
 */
package br.com.oblavo.ui.home.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.oblavo.R;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.dialogs.FsConfirmDialog;
import br.com.oblavo.ui.home.activities.VivoSecurityActivity;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public final class VivoSecurityFragment extends AbstractFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    private static final int SCAN_COUNT = 1;
    /**
     * Delay in milliseconds between 2-percent steps, so a full 0 to 100 fill takes 50 posts of at
     * least 2 ms each.
     */
    private static final int SCAN_ANIM_DELAY = 2;
    /**
     * Level where the draining fill stops after SCAN_COUNT fills, and the level drawn on pause; it
     * must be even, because progress moves in steps of 2 from 0 and the stop check uses equality.
     */
    private static final int SCAN_ANIM_SETTLE_PERCENTAGE = 50;

    @Inject
    FsGuard fsguard;
    @Inject
    AppPref mPref;
    @Inject
    EventBus mFsEventBus;

    @BindView(R.id.txtview_feature_detail)
    GothamTextView mTxtLastScanned;
    @BindView(R.id.text_feature_name)
    GothamTextView mTxtSecureStatus;
    @BindView(R.id.iv_inner_ring)
    ImageView mIvInnerRing;
    @BindView(R.id.iv_middle_ring)
    ImageView mIvMiddleRing;
    @BindView(R.id.iv_outer_ring)
    ImageView mIvOuterRIng;
    @BindView(R.id.iv_mobile)
    ImageView mIvMobile;
    @BindView(R.id.lyt_safe_browser)
    LinearLayout mLytSafeBrowser;
    @BindView(R.id.lyt_app_privacy)
    LinearLayout mLytAppPrivacy;

    private Paint mFillPaint;
    private RotateAnimation mAnim1;
    private RotateAnimation mAnim2;
    private RotateAnimation mAnim3;
    /**
     * Created with the fragment, so its runnables run on the looper of the thread that built the
     * fragment; both fill runnables and the delayed scanner launch go through it.
     */
    final Handler handler = new Handler();
    private final AddFillRunnable mFillRunnable = new AddFillRunnable();
    private final RemoveFillRunnable mRemoveRunnable = new RemoveFillRunnable();
    /**
     * Counts completed 0 to 100 fills; compared with SCAN_COUNT to decide when draining stops.
     */
    private int mScanIterationCount = 0;
    /**
     * Current fill level shared by both runnables; onResume restarts it at 0.
     */
    private int mScanProgressPercentage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built before any fill is drawn, because fillImageBitmap tints the filled strip with this
        // paint; SRC_IN keeps the icon's shape and replaces its colour.
        mFillPaint = new Paint();
        mFillPaint.setColorFilter(new PorterDuffColorFilter(UiUtils.getColor(getContext(), R.color.color_white_59), PorterDuff.Mode.SRC_IN));

        ButterKnife.bind(this, view);

        // Injection happens only under VivoSecurityActivity; in any other host the injected fields
        // stay null, which onResume checks for fsguard.
        if (getCurrentActivity() instanceof VivoSecurityActivity) {
            ((VivoSecurityActivity) getCurrentActivity()).getVivoComponent().inject(this);
        }
    }

    private void setLastScannedDate() {
        String dateAsText = mPref.getPreference(Constants.PrefConst.LAST_SCANNED);
        if (!TextUtils.isEmpty(dateAsText)) {
            dateAsText = String.format(getString(R.string.text_last_scanned), dateAsText);
            mTxtLastScanned.setText(dateAsText);
            mTxtSecureStatus.setText(R.string.text_phone_secure);
        } else {
            mTxtLastScanned.setText(getString(R.string.text_last_scanned_not_available));
            mTxtSecureStatus.setText(R.string.text_phone_not_secure);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setAnimation();

        // Runs on every resume, so returning from the accessibility settings opened by
        // showSettingPopup turns web security on or off to match.
        if (fsguard != null && fsguard.isSdkInitialized()) {
            if (fsguard.isAccessibilitySettingsOn()) {
                fsguard.startWebSecurity();
            } else {
                fsguard.stopWebSecurity();
            }
        }

        setLastScannedDate();
    }

    @Override
    public void onPause() {
        // Removing both runnables stops the fill loop from redrawing a paused view, and the reset
        // counters give the next onResume a fresh single scan.
        if (mAnim1 != null && mAnim2 != null && mAnim3 != null) {
            mAnim1.cancel();
            mAnim2.cancel();
            mAnim3.cancel();
        }
        mIvMobile.setImageBitmap(fillImageBitmap(SCAN_ANIM_SETTLE_PERCENTAGE));
        mScanProgressPercentage = SCAN_ANIM_SETTLE_PERCENTAGE;
        mScanIterationCount = 0;
        handler.removeCallbacks(mFillRunnable);
        handler.removeCallbacks(mRemoveRunnable);

        super.onPause();
    }

    private void setAnimation() {
        // New animations on each resume, since onPause cancelled the previous ones; all three
        // rings turn once per 2500 ms.
        mAnim1 = getRoationAnimation(2500);
        mAnim2 = getRoationAnimation(2500);
        mAnim3 = getRoationAnimation(2500);
        mIvInnerRing.setAnimation(mAnim1);
        mIvMiddleRing.setAnimation(mAnim2);
        mIvOuterRIng.setAnimation(mAnim3);

        Drawable scanImg = UiUtils.getDrawable(getContext(), R.drawable.ic_cell_phone);
        scanImg.setColorFilter(UiUtils.getColor(getContext(), R.color.color_primary), PorterDuff.Mode.SRC_ATOP);
        mIvMobile.setImageDrawable(scanImg);

        mScanProgressPercentage = 0;
        // Progress restarts at 0, so AddFillRunnable's first frame is 2 percent.
        handler.post(mFillRunnable);
    }

    private RotateAnimation getRoationAnimation(int duration) {
        // Pivots at half width and height of the view, so each ring spins about its own centre;
        // the linear interpolator keeps the speed constant across repeats.
        RotateAnimation anim = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setStartOffset(0);
        anim.setStartTime(0);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    @OnClick(R.id.button_feature_action)
    public void openVirusScannerActivity() {
        // The launch waits DEFAULT_POST_DELAY, so the host is checked again inside the runnable,
        // since it may have started finishing meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                    if (fsguard.isSdkInitialized()) {
                        Intent intent = new Intent(getActivity(), VirusScannerActivity.class);
                        getCurrentActivity().startActivity(intent);
                    } else {
                        // Without an initialised SDK the scanner cannot run, so the host activity
                        // is closed instead.
                        getCurrentActivity().finish();
                    }
                }
            }
        }, Constants.Android.DEFAULT_POST_DELAY);
    }

    @OnClick(R.id.lyt_safe_browser)
    public void navigateSafeBrowser() {
        // Nothing happens until the SDK is initialised; safe browsing opens only when
        // accessibility is on, otherwise the user is asked to enable it.
        if (fsguard.isSdkInitialized()) {
            if (!fsguard.isAccessibilitySettingsOn()) {
                showSettingPopup(R.string.text_enable_safe_browsing);
            } else {
                getCurrentActivity().onActivityCallback(R.string.title_safe_browsing, null);
            }
        }

    }

    @OnClick(R.id.lyt_app_privacy)
    public void navigateAppPrivacy() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().onActivityCallback(R.string.title_app_privacy, null);
        }
    }

    private void showSettingPopup(int messageId) {
        // The message resource takes the app name as its format argument, formatted with the
        // locale from the resources.
        String message = String.format(Utils.getLocale(getResources()), getString(messageId), getString(R.string.app_name));
        final FsConfirmDialog dialog = new FsConfirmDialog(getContext(),
                getString(R.string.app_name),
                message,
                getString(R.string.title_continue),
                getString(R.string.cancel));
        // Not cancelable, so only the dialog's buttons close it; the listener dismisses it for
        // either button.
        dialog.setCancelable(false);
        dialog.setDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int actionId) {
                if (actionId == OnDialogClickListener.ACTION_OK) {
                    fsguard.openAccessibilitySettings();
                }
                dialog.dismiss();
            }

            @Override
            public void onActionSelected(int actionId, String callTraceId) {

            }
        });

        dialog.show();
    }

    // Draws the phone icon with its lower part tinted up to the given percentage and a scan line at the fill edge.
    public Bitmap fillImageBitmap(int percentage) {
        Bitmap android = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cell_phone);
        Bitmap notHappyAndroid = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cell_phone);
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.drawable.ic_line);

        // Row where the fill starts, counted from the top; for a 100 px icon at 50 percent, top =
        // 100 * 50 / 100 = 50, so rows 50 to 99 are tinted. Integer division rounds top down, so
        // the strip rounds up.
        int top = notHappyAndroid.getHeight() * (100 - percentage) / 100;
        Bitmap cropped = Bitmap.createBitmap(notHappyAndroid, 0, top, notHappyAndroid.getWidth(), notHappyAndroid.getHeight() - top);

        Bitmap copy = Bitmap.createBitmap(android.getWidth(), android.getHeight(), android.getConfig());

        Canvas c = new Canvas(copy);
        Matrix m = new Matrix();
        c.drawBitmap(android, m, null);
        // The strip is drawn at the bottom right, directly over the same rows of the untinted
        // copy, so only the lower part changes colour.
        c.drawBitmap(cropped, c.getWidth() - cropped.getWidth(), c.getHeight() - cropped.getHeight(), mFillPaint);
        // The scan line sits at the fill edge y = top, centred horizontally and shifted 2 px
        // right.
        c.drawBitmap(line, (c.getWidth() - line.getWidth()) / 2 + 2, c.getHeight() - cropped.getHeight(), null);

        return copy;
    }

    @OnClick(R.id.iv_back)
    public void backClicked() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().onBackPressed();
        }
    }

    private class RemoveFillRunnable implements Runnable {
        @Override
        public void run() {
            // Drains 2 percent per step; the level is lowered before drawing, so the first drained
            // frame after a full fill is 98.
            mScanProgressPercentage -= 2;
            try {
                mIvMobile.setImageBitmap(fillImageBitmap(mScanProgressPercentage));
                if (mScanProgressPercentage > 2) {
                    // With SCAN_COUNT 1, the first drain after one full fill stops at 50: 100, 98,
                    // ..., 50. Both callbacks are removed and the counter reset, so the animation
                    // rests there.
                    if (mScanIterationCount == SCAN_COUNT && mScanProgressPercentage == SCAN_ANIM_SETTLE_PERCENTAGE) {
                        mIvMobile.setImageBitmap(fillImageBitmap(mScanProgressPercentage));
                        handler.removeCallbacks(mRemoveRunnable);
                        handler.removeCallbacks(mFillRunnable);
                        mScanIterationCount = 0;
                    } else {
                        handler.postDelayed(this, SCAN_ANIM_DELAY);
                    }
                } else {
                    Logger.debug("Remove fill:", "finished " + mScanProgressPercentage);
                    // Reaching 2 percent or below hands control back to the fill runnable, so the
                    // lowest level drawn is 2.
                    handler.postDelayed(mFillRunnable, SCAN_ANIM_DELAY);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error while removing fill", e);
            }
        }
    }

    private class AddFillRunnable implements Runnable {
        @Override
        public void run() {
            mScanProgressPercentage += 2;
            try {
                mIvMobile.setImageBitmap(fillImageBitmap(mScanProgressPercentage));

                // Steps 2, 4, ..., 98 each schedule another step; the step that reaches 100 ends
                // the fill.
                if (mScanProgressPercentage < 100) {
                    handler.postDelayed(this, SCAN_ANIM_DELAY);
                } else {
                    Logger.debug(TAG, "Add fill: finished");
                    // The drain is posted before the count is raised, but it runs later on the
                    // handler, so it already sees the new count when checking for the settle
                    // level.
                    handler.post(mRemoveRunnable);
                    mScanIterationCount++;
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error while adding fill", e);
            }
        }
    }
}

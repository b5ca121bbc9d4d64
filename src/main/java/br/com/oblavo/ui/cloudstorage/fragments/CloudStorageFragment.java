/*
 * Shows how much cloud storage is used, as a "used/total" label, a circular progress ring and a
 * percentage text. Once the view exists, it binds the views, injects the presenter, analytics and
 * prefs, and asks the presenter for storage data. The presenter answers through
 * onCloudStorageSuccess, which stores the used percentage in mProgressPercent and schedules the
 * ring and text animation. onResume replays that animation from whatever percentage is stored, and
 * mIsRunning keeps the two paths from overlapping. The manage button opens an installed app or
 * hands control back to the host activity.
 */
package br.com.oblavo.ui.cloudstorage.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.component.DaggerCloudStorageComponent;
import br.com.oblavo.di.modules.CloudStorageModule;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.mvp.presenter.CloudStorageRequest;
import br.com.oblavo.mvp.views.CloudStorageView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.fs.StorageData;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.progress.CircularProgressBar;
import br.com.oblavo.utils.FileUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class CloudStorageFragment extends AbstractFragment implements CloudStorageView {

    private static final String TAG = "CloudStorageFragment";

    @Inject
    CloudStoragePresenter mPresenter;

    @Inject
    AppPref mPref;

    @BindView(R.id.txtview_feature_detail) GothamTextView mTxtStorageUsed;
    @BindView(R.id.txt_cloud_storage_percent) GothamTextView mTxtStoragePercentage;
    @BindView(R.id.text_feature_name) GothamTextView mTxtFeatureTitle;
    @BindView(R.id.button_feature_action) GothamButton mBtnManageCloud;
    @BindView(R.id.view_seperator_line_app_details) View mSepLine;
    @BindView(R.id.progress_bar) CircularProgressBar mProgressBar;

    @Inject
    AppAnalytics mAnalytics;

    /**
     * True only between the value animator's start and end callbacks, so setCloudStorageDetails
     * skips any call that arrives while an animation is still playing.
     */
    private boolean mIsRunning;

    /**
     * Stays 0 until a successful response arrives, so an onResume before the data loads animates
     * the ring and text to 0.
     */
    private float mProgressPercent = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cloud_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which writes text into the bound views.
        ButterKnife.bind(this, view);

        initViews();

        // Injection runs before mPresenter.get below, which needs the presenter; the module
        // receives only a weak reference to this view.
        DaggerCloudStorageComponent.builder().fsSecurityComponent(
                getCurrentActivity().getFsSecurityComponent())
                .cloudStorageModule(new CloudStorageModule(new WeakReference<CloudStorageView>(this)))
                .build().inject(this);

        CloudStorageRequest request = new CloudStorageRequest();
        request.setCarrier("vivo");
        request.setVersion(OblaVo.getApiVersionV3Name().toUpperCase());
        mPresenter.get(request);
    }

    @Override
    public void onRequestError(String apiName) {
        Logger.error(TAG, "Error: " + apiName);
    }

    @Override
    public void onRequestSubmit() {}

    @Override
    public void onRequestComplete(String apiName) {}

    @Override
    public void onResume() {
        super.onResume();
        setCloudStorageDetails();
        // The scroll indicator is hidden both on resume and on every menu visibility change.
        setScrollIndicator(false);
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        setScrollIndicator(false);
    }

    private void setScrollIndicator(boolean showScrollIndicator) {
        // Only a HomeActivity host has a scroll indicator, so any other host is left unchanged.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof HomeActivity) {
            ((HomeActivity) getCurrentActivity()).setScrollIndicator(showScrollIndicator);
        }
    }

    private void initViews() {
        mTxtFeatureTitle.setText(getResources().getString(R.string.cloud_storage));
        mBtnManageCloud.setText(getResources().getString(R.string.title_manage));
    }

    private void setCloudStorageDetails() {
        // Without an activity or during a running animation the call does nothing, so a resume and
        // the delayed success callback cannot start two animators at once.
        if (getCurrentActivity() != null && !mIsRunning) {
            mProgressBar.setProgress(0);
            mProgressBar.setMaxProgress(100);
            // The division in onCloudStorageSuccess gives NaN when used and quota are both 0
            // (0/0), and that is reset to 0 here.
            mProgressPercent = Float.isNaN(mProgressPercent) ? 0 : mProgressPercent;
            // The ring uses the progress bar's own animation, while the ValueAnimator below drives
            // only the percentage text.
            animateProgress(mProgressPercent);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mProgressPercent);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(
                    getResources().getInteger(R.integer.progress_animation_duration));

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The cast truncates rather than rounds, so an animated value of 74.9 shows
                    // "74%".
                    mTxtStoragePercentage.setText((int) value + "%");
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mIsRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mIsRunning = false;
                }
            });

            valueAnimator.start();
        }
    }

    private void animateProgress(float progressValue) {
        mProgressBar.setProgressWithAnimation(progressValue);
    }

    @OnClick(R.id.button_feature_action)
    public void onButtonClick() {
        // getContext is null once the fragment is detached, and then the click is ignored.
        if (getContext() != null) {
            mAnalytics.logEvent(
                    getString(R.string.event_product_feature),
                    getString(R.string.event_key_product_name),
                    getString(R.string.event_value_cloud));

            String vivoCloudPackage = getString(R.string.package_cloud);
            // The package name comes from a string resource; if it is missing, the activity
            // receives the cloud_storage string id with no payload.
            if (AndroidUtils.isAppInstalled(getCurrentActivity(), vivoCloudPackage)) {
                Utils.openInstalledApp(getContext(), vivoCloudPackage);
            } else {
                getCurrentActivity().onActivityCallback(R.string.cloud_storage, null);
            }
        }

    }

    @Override
    public void onCloudStorageSuccess(StorageData storageData) {
        if (storageData != null && getCurrentActivity() != null) {
            long availableStorage = storageData.getFree();
            long totalStorage = storageData.getQuota();
            // The response gives free space and quota, so used space is derived as their
            // difference.
            long usedStorage = totalStorage - availableStorage;
            // For a quota of 200 and 50 free, used is 150 and the percentage is 150 / 200 * 100 =
            // 75.0.
            mProgressPercent = ((float) usedStorage / totalStorage) * 100;
            // Each size has its spaces removed before the two are joined with "/", and a resource
            // suffix is appended.
            mTxtStorageUsed.setText(FileUtils.getFileSize(usedStorage).replace(" ", "") + "/"
                    + FileUtils.getFileSize(totalStorage).replace(" ", "")
                    + getString(R.string.cloud_storage_used_total));

            // Runs 500 ms later on the progress bar's handler; setCloudStorageDetails checks the
            // activity and the running flag again when it fires.
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCloudStorageDetails();
                }
            }, 500);
        }
    }

    @Override
    public void onCloudStorageFailure() {
        Logger.error(TAG, "Error: onCloudStorageFailure");
    }

    @Override
    public void onDetach() {
        // The presenter's view is released before the base class detaches.
        Utils.destroyPresenterView(mPresenter);
        super.onDetach();
    }
}

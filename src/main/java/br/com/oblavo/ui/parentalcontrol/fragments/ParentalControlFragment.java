/*
 * Shows the parental control feature screen and routes its button to either an installed companion
 * app or the host activity. onCreateView inflates the layout, then onViewCreated binds the
 * annotated fields through ButterKnife before initViews fills in the texts. The button handler
 * checks package availability and app installation to pick a target. Animation frames reach
 * onUpdateFrame through the PlayAnimationAsyncTask listener and replace the center image.
 * onDestroy stops the animation task before the fragment is torn down.
 */
package br.com.oblavo.ui.parentalcontrol.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.fs.core.utils.AndroidUtils;
import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.support.animation.PlayAnimationAsyncTask;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.PackagePlanUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public final class ParentalControlFragment extends AbstractFragment implements PlayAnimationAsyncTask.AnimationFrameUpdateListener {

    private static final String      TAG                     = "ParentalControlFragment";
    /**
     * Animation task feeding onUpdateFrame; onDestroy stops it only when this field is non-null.
     */
    private              PlayAnimationAsyncTask mPlayAnimationAsync;
    /**
     * Fields are package-private so the generated binding can assign them; they stay null until
     * ButterKnife.bind runs and become null again after unbind.
     */
    @BindView(R.id.iv_center_parental)
    ImageView                 mIvCenter;
    @BindView(R.id.iv_center_tim)
    ImageView                 mIvCenterTim;
    @BindView(R.id.txtview_feature_detail)
    GothamTextView            mTxtFeatureDesc;
    @BindView(R.id.text_feature_name)
    GothamTextView            mTxtFeatureTitle;
    @BindView(R.id.button_feature_action)
    GothamButton              mBtnManage;
    @BindView(R.id.view_seperator_line_app_details)
    View                      mSepLine;
    /**
     * Ordered ids of the 28 parent_seq drawables, from 1 to 28.
     */
    private static final int[] PARENTAL_IMAGE_RESOURCES = new int[]{
            R.drawable.parent_seq_1,
            R.drawable.parent_seq_2,
            R.drawable.parent_seq_3,
            R.drawable.parent_seq_4,
            R.drawable.parent_seq_5,
            R.drawable.parent_seq_6,
            R.drawable.parent_seq_7,
            R.drawable.parent_seq_8,
            R.drawable.parent_seq_9,
            R.drawable.parent_seq_10,
            R.drawable.parent_seq_11,
            R.drawable.parent_seq_12,
            R.drawable.parent_seq_13,
            R.drawable.parent_seq_14,
            R.drawable.parent_seq_15,
            R.drawable.parent_seq_16,
            R.drawable.parent_seq_17,
            R.drawable.parent_seq_18,
            R.drawable.parent_seq_19,
            R.drawable.parent_seq_20,
            R.drawable.parent_seq_21,
            R.drawable.parent_seq_22,
            R.drawable.parent_seq_23,
            R.drawable.parent_seq_24,
            R.drawable.parent_seq_25,
            R.drawable.parent_seq_26,
            R.drawable.parent_seq_27,
            R.drawable.parent_seq_28
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; container
        // only supplies the layout params.
        return inflater.inflate(R.layout.fragment_parental_control, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, otherwise every view field is still null there.
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        // Without a current activity the views keep their layout defaults.
        if (getCurrentActivity() != null) {
            mIvCenter.setVisibility(View.VISIBLE);
            mTxtFeatureTitle.setText(getResources().getString(R.string.title_parental_control));
            mTxtFeatureDesc.setText(getResources().getString(R.string.msg_feature_desc));
            mBtnManage.setText(getResources().getString(R.string.title_manage));

            // Only builds whose flavor is "hero" (case-insensitive) clear the margins; the cast
            // throws ClassCastException unless the image's parent is a RelativeLayout.
            if (BuildConfig.FLAVOR.equalsIgnoreCase("hero")) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mIvCenterTim.getLayoutParams();
                layoutParams.setMargins(0,0,0,0);
            }
        }
    }

    /**
     * Invoked through the debounced listener the binding installs on this button.
     */
    @OnClick(R.id.button_feature_action)
    public void onButtonClick() {
        // The activity is needed for the install check and the callback, and the context is needed
        // to open the app; if either is missing, a click does nothing.
        if (getCurrentActivity() != null && getContext() != null) {
            boolean isPackageAvailable = PackagePlanUtils
                    .isPackageAvailable("parental");
            boolean isAppInstalled = AndroidUtils.isAppInstalled(getCurrentActivity(), getString(R.string.package_parental));

            // Only "package available and app installed" opens the app; the other three
            // combinations all send R.string.title_parental_control with null to the activity
            // callback.
            if (isPackageAvailable) {
                if(isAppInstalled){
                    Utils.openInstalledApp(getContext(),getString(R.string.package_parental));
                }else{
                    getCurrentActivity()
                            .onActivityCallback(R.string.title_parental_control, null);
                }
            } else {
                // Open activity callback
                getCurrentActivity()
                        .onActivityCallback(R.string.title_parental_control, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes the second image visible again and resets its drawable.
        mIvCenterTim.setVisibility(View.VISIBLE);
        mIvCenterTim.setImageResource(R.drawable.ic_parental_control);
    }

    @Override
    public void onUpdateFrame(Bitmap bitmap) {
        // The null check drops frames that arrive after unbind has cleared mIvCenter.
        if (getCurrentActivity() != null && mIvCenter != null) {
            // The cast assumes the current drawable is a BitmapDrawable; the previous frame's
            // bitmap is recycled to free its pixels, and the next line replaces it.
            BitmapDrawable drawable = (BitmapDrawable) mIvCenter.getDrawable();

            if (drawable != null && drawable.getBitmap() != null) {
                drawable.getBitmap().recycle();
            }
            mIvCenter.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDestroy() {
        // The animation task is stopped before super.onDestroy, so no frame arrives after teardown
        // starts.
        if (getCurrentActivity() != null) {
            if (mPlayAnimationAsync != null) {
                mPlayAnimationAsync.onDestroy();
            }
        }
        super.onDestroy();
    }
}

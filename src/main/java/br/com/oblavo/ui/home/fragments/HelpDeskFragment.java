/*
 * Shows the help-desk feature page. After the view is inflated and bound, initViews fills the
 * title, description and button text from string resources, and onResume puts a static image into
 * the secondary center ImageView. The button forwards a request to the hosting activity.
 * onUpdateFrame accepts animation frames as bitmaps and swaps them into the main center image. On
 * the flavor named "hero" the secondary image's margins are set to zero.
 */
package br.com.oblavo.ui.home.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.support.animation.PlayAnimationAsyncTask;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public final class HelpDeskFragment extends AbstractFragment
        implements PlayAnimationAsyncTask.AnimationFrameUpdateListener {

    // Tag for logging.
    private static final String TAG = HelpDeskFragment.class.getSimpleName();

    private static final int[] HELP_IMAGE_RESOURCES = {
            R.drawable.helpdesk_seq_1, R.drawable.helpdesk_seq_2, R.drawable.helpdesk_seq_3,
            R.drawable.helpdesk_seq_4, R.drawable.helpdesk_seq_5, R.drawable.helpdesk_seq_6,
            R.drawable.helpdesk_seq_7, R.drawable.helpdesk_seq_8, R.drawable.helpdesk_seq_9,
            R.drawable.helpdesk_seq_10, R.drawable.helpdesk_seq_11, R.drawable.helpdesk_seq_12,
            R.drawable.helpdesk_seq_13, R.drawable.helpdesk_seq_14, R.drawable.helpdesk_seq_15,
            R.drawable.helpdesk_seq_16, R.drawable.helpdesk_seq_17, R.drawable.helpdesk_seq_18,
            R.drawable.helpdesk_seq_19, R.drawable.helpdesk_seq_20, R.drawable.helpdesk_seq_21,
            R.drawable.helpdesk_seq_22, R.drawable.helpdesk_seq_23, R.drawable.helpdesk_seq_24,
            R.drawable.helpdesk_seq_25, R.drawable.helpdesk_seq_26,
    };

    @BindView(R.id.txtview_feature_detail)
    GothamTextView mTxtFeatureDesc;

    @BindView(R.id.text_feature_name)
    GothamTextView mTxtFeatureTitle;

    @BindView(R.id.button_feature_action)
    GothamButton mBtnManage;

    @BindView(R.id.view_seperator_line_app_details)
    View mSepLine;

    @BindView(R.id.iv_center_help)
    ImageView mIvCenter;

    @BindView(R.id.iv_center_tim)
    ImageView mIvCenterTim;


    private PlayAnimationAsyncTask mPlayAnimationAsync;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parental_control, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which dereferences the bound fields; without it they
        // stay null.
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        mIvCenter.setVisibility(View.VISIBLE);
        mTxtFeatureTitle.setText(getResources().getString(R.string.help_desk_title));

        mTxtFeatureDesc.setText(getResources().getString(R.string.help_desk_description));
        mBtnManage.setText(getResources().getString(R.string.help_desk_find_help));
        // The comparison ignores case, so "Hero" or "HERO" also matches. The margins are cleared
        // on the existing params object rather than on a new one.
        if (BuildConfig.FLAVOR.equalsIgnoreCase("hero")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvCenterTim.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
        }
    }

    @OnClick(R.id.button_feature_action)
    public void onButtonClick() {

        // With no current activity the click is dropped, for example after the fragment is
        // detached. The numeric code and null payload go to onActivityCallback as they stand.
        if (getCurrentActivity() != null){

            getCurrentActivity().onActivityCallback(6, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the image is reapplied each time the fragment returns to
        // the foreground.
        mIvCenterTim.setVisibility(View.VISIBLE);
        mIvCenterTim.setImageResource(R.drawable.ic_interim_help_desk);
    }

    @Override
    public void onUpdateFrame(Bitmap bitmap) {
        // Guards against frames delivered while no activity is present or the view field is null,
        // such as late callbacks.
        if (getCurrentActivity() != null && mIvCenter != null) {
            // The cast assumes the current drawable is a BitmapDrawable or null; any other
            // drawable type throws ClassCastException. The previous frame's bitmap is recycled to
            // free its pixel memory before the new one replaces it.
            BitmapDrawable bmpDrawable = (BitmapDrawable) mIvCenter.getDrawable();
            if (bmpDrawable != null && bmpDrawable.getBitmap() != null)
                bmpDrawable.getBitmap().recycle();

            mIvCenter.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDestroy() {
        // The task is stopped before super.onDestroy, and only while an activity is still present.
        if (getCurrentActivity() != null && mPlayAnimationAsync != null) {
            mPlayAnimationAsync.onDestroy();
        }
        super.onDestroy();
    }
}

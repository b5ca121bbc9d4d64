/*
 * Runs the screen around the ripple-and-arc animation, then slides in a list of follow-up
 * optimizer options. Fragment arguments choose the animation type and the message, and a
 * ResultPresenter fills the shared option list through populateData. The host activity calls
 * startAnimation and stopAnimation, which swap the center text and turn back navigation off and
 * on. The ripple view reports its end through animationCompleted. A tapped option is routed by its
 * numeric type to a handler that starts a screen, sends a local broadcast or opens a store page,
 * usually finishing the host; storage screens first pass a runtime permission request matched back
 * by request code.
 */
package com.miterio.optimizer.client.animation;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterio.optimizer.OptimizerProvider;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.applock.ui.LockValidationActivity;
import com.miterio.optimizer.client.features.batterysaver.ui.BatterySaverActivity;
import com.miterio.optimizer.client.features.common.ResultOption;
import com.miterio.optimizer.client.features.common.adapter.ResultOptionsAdapter;
import com.miterio.optimizer.client.features.cpu.ui.CpuCoolerActivity;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkScannerActivity;
import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceActivity;
import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;
import com.miterio.optimizer.client.ripplewavefinal.RippleAndArcAnimation;
import com.miterio.optimizer.client.ripplewavefinal.views.AnimationEndCallBack;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

/**
 * {@link AnimationResultFragment} represents the result screen after {@link RippleAndArcAnimation} animation completes
 */
public class AnimationResultFragment extends BaseFragment implements ItemClickListener<ResultOption>, AnimationEndCallBack, ResultContract.View {

    public static final String TAG = "AnimationResultFragment";
    /**
     * Animation type values are compared with mAnimationType, which comes from the ANIMATION_TYPE
     * argument; the fallback -1 matches none of them.
     */
    public static final int ANIMATION_CLEAN_NOTIF = 1;
    public static final int ANIMATION_REFRESH_CPU = 2;
    public static final int ANIMATION_OPTIMIZING = 3;
    public static final int ANIMATION_JUNK = 4;
    /**
     * Shared by the slide and the fade in showPostBoostingOptions, so both run for 800 ms and end
     * together.
     */
    private static final long ANIM_DURATION = 800L;
    /**
     * Passed to requestPermissions and switched on in onRequestPermissionsResult; the codes differ
     * so that each grant opens its own screen.
     */
    private static final int REQ_STORAGE_SPACE_FOR_JUNK = 10003;
    private static final int REQ_STORAGE_SPACE_FOR_MORE_SPACE = 10004;
    private View mBtnRefresh;
    private RippleAndArcAnimation mRippleAndArcAnimation;
    private TextView mTvHeading;
    private RecyclerView mRvResultFrag;
    private RelativeLayout mRlToolbar;
    private TextView mTvToolbarMsg, mResultMsg;
    private ImageView mIvBack, mResultImg;
    private LinearLayout mLlResultMsg;
    private ResultOptionsAdapter mResultAdapter;
    /**
     * Created once in the constructor and never reassigned; populateData refills it in place and
     * then notifies the adapter built on it.
     */
    private List<ResultOption> mResultOptions;
    private int mAnimationType;

    public AnimationResultFragment() {
        // Starting with an empty list lets the adapter be built in initViewsAndInstances before
        // any data arrives.
        mResultOptions = new ArrayList<>();
    }

    /**
     * First tries a market: URI, which a store app handles. If no activity can take it,
     * ActivityNotFoundException is caught and the https details page opens instead. A null context
     * or an empty package name makes this return without doing anything.
     */
    public static void launchPlayStore(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName))
            return;
        try {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anf) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before listeners are attached, because setupViewListeners
        // dereferences the fields set here.
        initViewsAndInstances(view);
        setupViewListeners();
    }

    @Override
    protected void initViewsAndInstances(View view) {
        mTvHeading = (TextView) view.findViewById(R.id.tv_heading);
        mRvResultFrag = (RecyclerView) view.findViewById(R.id.rv_result_frag);
        mRlToolbar = (RelativeLayout) view.findViewById(R.id.rl_toolbar);
        mTvToolbarMsg = (TextView) view.findViewById(R.id.tv_toolbar_msg_result);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mRippleAndArcAnimation = (RippleAndArcAnimation) view.findViewById(R.id.ripple);
        mLlResultMsg = (LinearLayout) view.findViewById(R.id.ll_anim_finished_result);
        mResultMsg = (TextView) view.findViewById(R.id.tv_msg_result);
        mResultImg = (ImageView) view.findViewById(R.id.img_confirm_result);
        mBtnRefresh = view.findViewById(R.id.layout_trigger_anim);

        // With no arguments the type is -1, so no center text is set on start and the stop switch
        // only logs.
        mAnimationType = (getArguments() != null) ? getArguments().getInt(AppConstants.ANIMATION_TYPE, -1) : -1;
        // A missing "message" key yields null, which showPostBoostingOptions treats like empty and
        // leaves the toolbar text unchanged.
        showPostBoostingOptions((getArguments() != null) ? getArguments().getString("message") : "");

        // populateData notifies mResultAdapter, so the adapter must exist before the presenter is
        // asked for data.
        mResultAdapter = new ResultOptionsAdapter(mResultOptions, this);
        mRvResultFrag.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvResultFrag.setAdapter(mResultAdapter);

        ResultPresenter presenter = new ResultPresenter();
        presenter.subscribeView(this);
        // The app config from the OptimizerProvider singleton and the animation type are handed to
        // the presenter to build the option list.
        presenter.prepareData(OptimizerProvider.getInstance(getActivity().getApplication()).getConfig(), mAnimationType);
    }

    @Override
    protected void setupViewListeners() {
        // Registers this fragment so the ripple view's end reaches animationCompleted.
        mRippleAndArcAnimation.setListener(this);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Back is forwarded to the host first; two close events are then logged, each
                    // with the value true.
                    getActivity().onBackPressed();
                    sendAmplitudeEvents(getString(R.string.key_optimizer_rev_reeng_ram_optimizer_more_options_close_out), true);
                    sendAmplitudeEvents(getString(R.string.key_optimizer_rev_xpromo_ram_optimizer_xpromo_close_out), true);
                }
            }
        });

        mBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes a CpuCoolerActivity host and asks it to refresh. The button then hides
                // itself; enableRefreshBtn only re-enables it and does not show it again.
                if (getActivity() != null) {
                    ((CpuCoolerActivity) getActivity()).refresh();
                }
                mBtnRefresh.setVisibility(View.GONE);
            }
        });

        // When arguments ask for the result directly, the slide-in runs again with an empty
        // message, so the toolbar keeps the text set in initViewsAndInstances.
        if (getArguments() != null && getArguments().getBoolean(AppConstants.SHOULD_SHOW_RESULT, false)) {
            showPostBoostingOptions("");
        }
    }

    @Override
    public void onItemClicked(View v, int position, ResultOption item, String optionType) {
        // Switches on the item's own option type, not on the optionType parameter. Each case runs
        // its handler before logging the click, and unknown types are only logged.
        switch (item.getOptionType()) {
            case 7:
                handleRamBoost();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_button_click),
                        getString(R.string.value_optimizer_boost_ram));
                break;
            case 3:
                handleCpuCooler();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_button_click), getString(R.string.value_refresh_cpu));
                break;
            case 1:
                handleBatterySaver();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_button_click), getString(R.string.value_battery_saver));
                break;
            case 6:
                handleClearNotification();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_button_click), getString(R.string.value_notification_clear));
                break;
            case 4:
                handleGameBoostClick();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_button_click), getString(R.string.value_game_boost));
                break;
            case 0:
                handleJunkScannerClick();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_button_click), getString(R.string.value_junk_scan));
                break;
            case 2:
                handleGetMoreSpaceClick();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_button_click), getString(R.string.value_more_space));
                break;
            case 5:
                handleAppLockClick();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_button_click), getString(R.string.value_app_lock));
                break;
            case 8:
                handleSafeBrowsing();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_button_click), getString(R.string.value_safe_browsing));
                break;
            // Cross-promotion entry: the logged value is value_optimizer_app_name_desc formatted
            // with the item's title and description.
            case 102:
                handleCrossPlatform(item);
                sendAmplitudeEvents(getString(R.string.key_optimizer_rev_xpromo_ramoptimizer_xpromo_page_view),
                        String.format(getString(R.string.value_optimizer_app_name_desc), item.getOptionTitle(), item.getOptionDesc()));
                break;
            default:
                Logger.d(TAG, getString(R.string.default_case));
                break;
        }
    }

    private void handleCrossPlatform(ResultOption item) {
        // The source name is used as the store package id; a null source opens nothing.
        String url = item.getSourceName();
        if (url != null)
            launchPlayStore(getContext(), url);
    }

    private void handleGetMoreSpaceClick() {
        checkPermissionAndLaunch(GetMoreSpaceActivity.class, REQ_STORAGE_SPACE_FOR_MORE_SPACE);
    }

    private void checkPermissionAndLaunch(Class<?> targetActivity, int requestId) {
        // Does nothing while detached or while the host is finishing, since launching from a dying
        // activity would be lost.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            launchActivity(targetActivity);
        } else {
            // Calling the fragment's requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult, where requestId selects the screen to open.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_STORAGE_SPACE_FOR_JUNK:
                // An interrupted request delivers an empty grantResults array, and a denial leaves
                // the user on this screen; only a granted first entry launches.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchActivity(JunkScannerActivity.class);
                }
                break;
            case REQ_STORAGE_SPACE_FOR_MORE_SPACE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchActivity(GetMoreSpaceActivity.class);
                }
                break;
        }
    }

    private void launchActivity(Class<?> targetActivity) {
        if (getActivity() != null) {
            // The target starts before the host finishes, so Back from the new screen does not
            // return to these results.
            startActivity(new Intent(getActivity(), targetActivity));
            getActivity().finish();
        }
    }

    private void handleGameBoostClick() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            startActivity(new Intent(getActivity(), CpuCoolerActivity.class));
            getActivity().finish();
        }
    }

    private void handleJunkScannerClick() {
        checkPermissionAndLaunch(JunkScannerActivity.class, REQ_STORAGE_SPACE_FOR_JUNK);
    }

    private void handleAppLockClick() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            startActivity(new Intent(getActivity(), LockValidationActivity.class));
            getActivity().finish();
        }
    }

    private void handleBatterySaver() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(getContext(), BatterySaverActivity.class);
            // Tells BatterySaverActivity which screen to open through the LAUNCH_SCREEN extra.
            intent.putExtra(AppConstants.LAUNCH_SCREEN, AppConstants.Screen.BATTERY_SAVER);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void handleClearNotification() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Asks for notification clearing by local broadcast and then closes the host; the
            // screen value is the only payload.
            sendOptimizerActionBroadcast(AppConstants.Screen.NOTIFICATION_DIRECT_CLEAR);
            getActivity().finish();
        }
    }

    private void handleRamBoost() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // When the two account-type string resources are equal, the dashboard is opened
            // directly; otherwise a local broadcast requests the action. The host finishes in both
            // cases.
            if (TextUtils.equals(getString(R.string.account_type), getString(R.string.account_type_vivo))) {
                launchOptimizerDashBoard(AppConstants.Screen.RAM_DIRECT_BOOST);
            } else {
                sendOptimizerActionBroadcast(AppConstants.Screen.RAM_DIRECT_BOOST);
            }
            getActivity().finish();
        }
    }

    private void handleSafeBrowsing() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (TextUtils.equals(getString(R.string.account_type), getString(R.string.account_type_vivo))) {
                launchOptimizerDashBoard(AppConstants.Screen.SAFE_BROWSING);
            } else {
                sendOptimizerActionBroadcast(AppConstants.Screen.SAFE_BROWSING);
            }
            getActivity().finish();
        }
    }

    private void handleCpuCooler() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (TextUtils.equals(getString(R.string.account_type), getString(R.string.account_type_vivo))) {
                launchOptimizerDashBoard(AppConstants.Screen.CPU_DIRECT_COOL);
            } else {
                sendOptimizerActionBroadcast(AppConstants.Screen.CPU_DIRECT_COOL);
            }
            getActivity().finish();
        }
    }

    private void sendOptimizerActionBroadcast(int screen2Show) {
        Intent intent = new Intent(AppConstants.OptimizerActions.REQUEST_EXECUTE_ACTION);
        intent.putExtra(AppConstants.LAUNCH_SCREEN, screen2Show);
        // LocalBroadcastManager delivers only to receivers registered in this app process, under
        // REQUEST_EXECUTE_ACTION.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void launchOptimizerDashBoard(int screen2Show) {
        Intent intent = new Intent(getActivity(), HomeSecurityActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing HomeSecurityActivity in the task has the
        // activities above it cleared and gets the intent through onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(AppConstants.LAUNCH_SCREEN, screen2Show);
        startActivity(intent);
    }

    @Override
    public void animationCompleted() {
        // Forwards the ripple view's completion to the host, but only when it is an
        // AbstractActivity.
        if (getActivity() != null && getActivity() instanceof AbstractActivity)
            ((AbstractActivity) getActivity()).onAnimationComplete();
    }

    public void startAnimation(RippleAndArcAnimation.CenterType centerType) {
        // The center text is set before the ripple starts, and Back is disabled until
        // stopAnimation turns it on again.
        changeCenterTextOnStart();
        mRippleAndArcAnimation.startAnimation(centerType);
        if (getActivity() != null && getActivity() instanceof AbstractActivity)
            ((AbstractActivity) getActivity()).setShouldGoBack(false);
    }

    public void stopAnimation() {
        mRippleAndArcAnimation.stopRippleAnimation();
        // The 2000 ms delay matters only for ANIMATION_OPTIMIZING, where it is the pause before
        // the option list slides in.
        changeCenterTextOnStop(2000L);
        if (getActivity() != null && getActivity() instanceof AbstractActivity)
            ((AbstractActivity) getActivity()).setShouldGoBack(true);
    }

    private void changeCenterTextOnStart() {
        // Notification cleaning and junk cleaning share one text; a type of -1 falls through every
        // branch and leaves the text unchanged.
        if (mAnimationType == ANIMATION_CLEAN_NOTIF || mAnimationType == ANIMATION_JUNK) {
            mRippleAndArcAnimation.setCenterText(getString(R.string.text_cleaning_apps));
        } else if (mAnimationType == ANIMATION_REFRESH_CPU) {
            mRippleAndArcAnimation.setCenterText(getString(R.string.text_refreshing));
        } else if (mAnimationType == ANIMATION_OPTIMIZING) {
            mRippleAndArcAnimation.setCenterText(getString(R.string.battery_optimizing));
            // For optimizing, the host is cast to BatterySaverActivity and sent
            // FINISH_BATTERY_SAVER with argument 0 as the animation starts.
            if (getActivity() != null) {
                ((BatterySaverActivity) getActivity()).onActivityCallback(AppNavigation.FINISH_BATTERY_SAVER, 0);
            }
        }
    }

    private void changeCenterTextOnStop(long duration) {
        switch (mAnimationType) {
            case ANIMATION_CLEAN_NOTIF:
                // isAdded guards each getString, which needs the fragment to be attached to an
                // activity.
                if (isAdded()) {
                    setCenterTextAndImage(getString(R.string.notif_cleared));
                }
                break;

            case ANIMATION_REFRESH_CPU:
                if (isAdded()) {
                    setCenterTextAndImage(getString(R.string.refreshed_cpu));
                }
                break;
            case ANIMATION_OPTIMIZING:
                if (isAdded()) {
                    setCenterTextAndImage(getString(R.string.battery_optimized));
                    // Posted on the ripple view. After 2000 ms the tick message gives way to the
                    // option list, unless the fragment has been detached in the meantime.
                    mRippleAndArcAnimation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                showPostBoostingOptions("");
                            }
                        }
                    }, duration);
                }
                break;

            case ANIMATION_JUNK:
                if (isAdded()) {
                    // Junk cleaning shows the caller's "message" argument instead of a fixed
                    // string.
                    setCenterTextAndImage(getArguments().getString("message"));
                }
                break;

            default:
                Logger.d(TAG, getString(R.string.default_case));
        }
    }

    private void setCenterTextAndImage(String centerText) {
        // Shows the tick layout and writes the same text to both the toolbar and the result
        // message.
        mLlResultMsg.setVisibility(View.VISIBLE);

        if (getActivity() != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.img_confirmation_tick);
            mResultImg.setImageDrawable(drawable);
        }
        mTvToolbarMsg.setText(centerText);
        mResultMsg.setText(centerText);
    }

    public void showPostBoostingOptions(String mToolbarMsg) {
        // This is the reverse of setCenterTextAndImage: the tick message is hidden, and the
        // heading, list and toolbar are shown.
        mLlResultMsg.setVisibility(View.GONE);

        mTvHeading.setVisibility(View.VISIBLE);
        mRvResultFrag.setVisibility(View.VISIBLE);
        mRlToolbar.setVisibility(View.VISIBLE);

        // Null or empty keeps whatever the toolbar already shows.
        if (!TextUtils.isEmpty(mToolbarMsg))
            mTvToolbarMsg.setText(mToolbarMsg);

        // The Y delta runs from 1 to 0 of the parent's size, so the views start one parent-height
        // below their place and slide up into it.
        final TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(ANIM_DURATION);

        transAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // While the shared slide runs, the list is drawn at 0.5 alpha to match the
                // toolbar's 0.5 to 1.0 fade, then restored at the end.
                mRvResultFrag.setAlpha(0.5f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRvResultFrag.setAlpha(1.0f);
            }
        });
        transAnim.setDuration(ANIM_DURATION);

        // One TranslateAnimation instance drives both the heading and the list, so they move in
        // step and its listener watches both.
        mRlToolbar.startAnimation(alphaAnimation);
        mTvHeading.startAnimation(transAnim);
        mRvResultFrag.startAnimation(transAnim);
    }

    /**
     * Exposes the ripple view so the host can drive it directly.
     */
    public RippleAndArcAnimation getRipple() {
        return mRippleAndArcAnimation;
    }

    public void enableRefreshBtn() {
        // Only the enabled state changes; a button hidden after a tap stays hidden.
        mBtnRefresh.setEnabled(true);
    }

    @Override
    public void showProgress() {
        // do nothing
    }

    @Override
    public void cancelProgress() {
        // do nothing
    }

    @Override
    public void networkError() {
        // do nothing
    }

    @Override
    public void serverError() {
        // do nothing
    }

    @Override
    public void populateData(List<ResultOption> resultOptions) {
        // Clearing and refilling the same list, then notifying the whole data set, keeps the
        // adapter and this fragment on one list instance.
        mResultOptions.clear();
        mResultOptions.addAll(resultOptions);
        mResultAdapter.notifyDataSetChanged();
    }

    private void sendAmplitudeEvents(String param, Object key) {
        // Each event carries a single property, param mapped to key, under the
        // event_name_ram_optimizer event name; nothing is sent while detached.
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put(param, key);
        if (getActivity() != null)
            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getContext().getString(R.string.event_name_ram_optimizer), eventProperties);
    }
}

/*
 * Shows details of one feature, parsed from a JSON string in its arguments, with an action button
 * and a list of items. onViewCreated binds views and injects presenters first. It then fills the
 * header, texts and list only when the JSON parses to a non-null InterimFeature. A click opens the
 * store when the feature is available and has a url; otherwise it calls
 * InterimPresenter.callSubscription. The subscription callbacks either send a request to
 * SubscriptionPresenter behind a progress dialog or open a page through the host's LOAD_WEB_URL
 * callback. Request results hide the dialog, and all but onRequestComplete finish the activity.
 */
package br.com.oblavo.ui.interim.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.AppBarStateChangeListener;
import br.com.oblavo.R;
import br.com.oblavo.di.component.DaggerInterimComponent;
import br.com.oblavo.di.modules.InterimModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.mvp.presenter.InterimPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.mvp.views.InterimView;
import br.com.oblavo.mvp.views.SubscriptionView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.request.SubscriptionRequest;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.interim.adapter.InterimAdapter;
import br.com.oblavo.ui.models.InterimFeature;
import br.com.oblavo.ui.models.WebModel;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public final class InterimFragment extends AbstractFragment implements SubscriptionView, InterimView {
    @Inject
    SubscriptionPresenter mSubscriptionPresenter;
    @Inject
    InterimPresenter mInterimPresenter;
    @Inject
    AppPref mPref;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.txt_interim_title)
    GothamTextView mToolBarTitle;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.image_layout)
    RelativeLayout mImageLayout;
    @BindView(R.id.text_feature_name)
    TextView mTxtTitle;
    @BindView(R.id.txtview_feature_detail)
    TextView mTxtAvailableMessage;
    @BindView(R.id.button_feature_action)
    Button mBtnInstall;
    @BindView(R.id.txt_feature_title)
    TextView mTxtfeatureTitle;
    @BindView(R.id.txt_feature_detail)
    TextView mTxtfeatureDetail;
    @BindView(R.id.initerim_list)
    RecyclerView mRecyclerView;

    /**
     * Stays null when arguments are missing or do not parse. Every use outside the paths set up
     * after a successful parse checks it first.
     */
    private InterimFeature mInterimFeature;
    @BindView(R.id.center_img)
    ImageView mImgCenter;
    @BindView(R.id.small_img)
    ImageView mImgSmall;

    public InterimFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interim, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Injection runs before the argument check, so mInterimPresenter exists even when nothing
        // was parsed and the still-bound button calls it.
        inject();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String interimData = bundle.getString(Constants.Interim.SCREEN_DATA);
            // Gson returns null for a null string, so a missing SCREEN_DATA entry leaves
            // mInterimFeature null and the views unfilled.
            mInterimFeature = new Gson().fromJson(interimData, InterimFeature.class);
            if (mInterimFeature != null) {
                initViews();
                initAdapter();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The url checked by isAppInstalled is the same value installApplication passes to
        // redirectToPlayStore. When the user comes back with that app installed, the screen backs
        // out.
        if (getCurrentActivity() != null && mInterimFeature != null && mInterimFeature.getUrl() != null && mInterimFeature.isAvailability()) {
            if (AndroidUtils.isAppInstalled(getCurrentActivity(), mInterimFeature.getUrl()))
                mAppBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentActivity().onBackPressed();
                    }
                }, Constants.Android.DEFAULT_POST_DELAY);
        }
    }

    /**
     * Initialize feature list adapter to recycler view.
     */
    private void initAdapter() {
        InterimAdapter interimAdapter = new InterimAdapter(mInterimFeature.getInterimItem());
        mRecyclerView.setAdapter(interimAdapter);
    }

    private void initViews() {
        // state 2 shows the feature title in the toolbar; states 1 and 3 clear it; any other value
        // leaves the text as it is. The update is posted to mAppBar instead of being set inside
        // the offset callback.
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, final int state, int verticalOffset) {
                mAppBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == 2) {
                            mToolBarTitle.setText(mInterimFeature.getTitle());
                        } else if (state == 1 || state == 3) {
                            mToolBarTitle.setText("");
                        }
                    }
                });
            }
        });
        mImageLayout.setVisibility(View.VISIBLE);
        mTxtTitle.setAllCaps(false);
        mTxtTitle.setText(mInterimFeature.getTitle());
        // The same availability flag picks the button label here and the click action in
        // installApplication. An available feature reads as install, otherwise as learn more.
        if (mInterimFeature.isAvailability()) {
            mTxtAvailableMessage.setText(getString(R.string.interim_available));
            mBtnInstall.setText(getString(R.string.interim_install_app));
        } else {
            mTxtAvailableMessage.setText(getString(R.string.interim_not_available));
            mBtnInstall.setText(getString(R.string.interim_learn_more));
        }
        mImgCenter.setImageResource(mInterimFeature.getImage());
        // The small image is always hidden on this screen, whatever the feature data holds.
        mImgSmall.setVisibility(View.GONE);
        mTxtfeatureTitle.setText(mInterimFeature.getFeatures());
        mTxtfeatureDetail.setText(mInterimFeature.getDescription());
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size,
        // which lets it skip a full relayout.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Toolbar navigation goes through the host activity's back handling, the same path as the
        // system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentActivity().onBackPressed();
            }
        });
    }

    /**
     * The store path needs both availability and a non-null url. An available feature without a
     * url, and a null mInterimFeature, both fall through to callSubscription.
     */
    @OnClick(R.id.button_feature_action)
    public void installApplication() {
        if (mInterimFeature != null && mInterimFeature.isAvailability() && mInterimFeature.getUrl() != null)
            Utils.redirectToPlayStore(getContext(), mInterimFeature.getUrl());
        else {
            mInterimPresenter.callSubscription();
        }
    }

    @Override
    public void onRequestSubmit() {

    }

    @Override
    public void onRequestComplete(String message) {
        // Unlike the other result callbacks, a completed request only hides the dialog and leaves
        // the screen open.
        hideDialog();
    }

    @Override
    public void onRequestError(String message) {
        finishScreen();
    }


    @Override
    public void onSubscriptionSuccess() {
        finishScreen();
    }

    @Override
    public void onSubscriptionFailure() {
        finishScreen();
    }

    /**
     * Hides the dialog first, then finishes only if the activity exists and is not already
     * finishing, so several callbacks in a row finish it once.
     */
    public void finishScreen() {
        hideDialog();
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing())
            getCurrentActivity().finish();
    }

    @Override
    public void onVivoSubscription(SubscriptionRequest subscriptionReq) {
        // Does nothing when the activity is gone, finishing, or the request is null. The dialog
        // shown here is hidden again by onRequestComplete or finishScreen.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing() && subscriptionReq != null) {
            showDialog();
            mSubscriptionPresenter.get(subscriptionReq);
        }
    }

    @Override
    public void onOiSubscription(SubscriptionRequest subscriptionReq) {
        // Same guard and path as onVivoSubscription; the request goes to SubscriptionPresenter.get
        // unchanged.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing() && subscriptionReq != null) {
            showDialog();
            mSubscriptionPresenter.get(subscriptionReq);
        }
    }

    @Override
    public void onTimSubscription() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            // Hands a WebModel, titled with the learn-more string, to the host's
            // onActivityCallback; in InterimActivity this starts WebActivity. The three web
            // callbacks differ only in the url.
            getCurrentActivity().onActivityCallback(Constants.HomeFeatureConst.LOAD_WEB_URL, new WebModel(getString(R.string.interim_learn_more), "https://www.operator-protect.example/public/informacoes/index"));
        }
    }

    @Override
    public void onHeroPtSubscription() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().onActivityCallback(Constants.HomeFeatureConst.LOAD_WEB_URL, new WebModel(getString(R.string.interim_learn_more), "https://www.product-pt.example/"));
        }
    }

    @Override
    public void onHeroMxSubscription() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().onActivityCallback(Constants.HomeFeatureConst.LOAD_WEB_URL, new WebModel(getString(R.string.interim_learn_more), "https://www.product-mx.example/"));
        }
    }

    /**
     * create and inject presenters
     */
    private void inject() {
        // Needs getCurrentActivity to be non-null for its security component, so this runs only
        // from onViewCreated. The modules get weak references to this fragment, which let
        // presenters reach the view without keeping it alive.
        DaggerInterimComponent.builder()
                .fsSecurityComponent(getCurrentActivity().getFsSecurityComponent())
                .subscriptionModule(new SubscriptionModule(new WeakReference<SubscriptionView>(this)))
                .interimModule(new InterimModule(new WeakReference<InterimView>(this)))
                .build().inject(this);
    }
}

/*
 * Shows the settings list for a SettingsActivity and carries out the chosen entry. onViewCreated
 * binds the views and injects dependencies from the activity's settings component. It then builds
 * the list from SettingsConfigImpl, using two flags read from the preferences and the API cache.
 * Taps come back through onItemClicked: a switch row stores the night mode preference. Any other
 * row passes its action number to handleActions, which opens a fragment, web page, activity or
 * purchase flow on the host activity, or runs the logout confirmation.
 */
package br.com.oblavo.ui.settings.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.constants.Constants;
import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.licensemanager.activity.LicenseManagerActivity;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.settings.activities.SettingsActivity;
import br.com.oblavo.ui.settings.adapter.SettingsAdapter;
import br.com.oblavo.ui.settings.fragments.AboutFragment;
import br.com.oblavo.ui.settings.fragments.FaqsFragment;
import br.com.oblavo.ui.settings.fragments.ProfileFragment;
import br.com.oblavo.ui.support.views.FsSwitch;
import br.com.oblavo.utils.FlavorsUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;
import com.miterio.optimizer.client.features.applock.ui.PatternConfirmFragment;
import com.miterio.optimizer.client.features.applock.ui.PinConfirmFragment;

import java.util.List;

import javax.inject.Inject;

public final class SettingsFragment extends AbstractFragment implements OnItemClickListener<SettingsModel> {
    @BindView(R.id.list_settings)
    RecyclerView listAppSettings;

    @BindView(R.id.settings_toolbar)
    Toolbar toolbar;

    @Inject
    AppAnalytics mAppAnalytics;

    @Inject
    ApiCache apiCache;

    @Inject
    AppPref mPref;

    public static final int SHOW_REQUEST_TUTORIAL_CODE = 32464;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which uses listAppSettings and toolbar.
        ButterKnife.bind(this, view);

        // Injection happens only under a SettingsActivity, and it must precede setUpListAdapter
        // because building the model reads mPref and apiCache.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getCurrentActivity()).getSettingsComponent().inject(this);
        }
        initViews();
        setUpListAdapter();
    }

    private List<SettingsModel> getSettingsModel() {
        // The flags are read once, when the list is built, so a later change to night mode or to
        // the cached package info is not shown until the list is rebuilt.
        SettingsConfigImpl settingsConfig = new SettingsConfigImpl(getContext(), isTryAllPlan(), isCheckNigthMode());
        return settingsConfig.getConfig();
    }

    private boolean isCheckNigthMode() {
        return mPref.getBoolPreference(Constants.PrefConst.NIGHT_MODE);
    }

    /**
     * True only on the hero flavor when cached package info exists and its promotion equals
     * TRY_INAPP; every other case, including a missing cache entry, gives false.
     */
    private boolean isTryAllPlan() {
        if (FlavorsUtil.Companion.isHero()) {
            PackageInfoData packageInfoData = (PackageInfoData) apiCache.get(ApiCache.ApiName.Companion.getPACKAGE_INFO(), PackageInfoData.class);
            if (packageInfoData != null)
                return "TRY_INAPP".equals(packageInfoData.getPackagePromotion());
        }
        return false;
    }

    private void initViews() {
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list view's own
        // size, so it can skip a full relayout.
        listAppSettings.setHasFixedSize(true);
        listAppSettings.setLayoutManager(new LinearLayoutManager(getContext()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the navigation icon and the img_back_arrow click end in the activity's back
                // handling.
                if (getCurrentActivity() != null)
                    getCurrentActivity().onBackPressed();
            }
        });
    }

    private void setUpListAdapter() {
        SettingsAdapter settingsAdapter = new SettingsAdapter(getSettingsModel(), this);
        listAppSettings.setAdapter(settingsAdapter);
    }

    @OnClick(R.id.img_back_arrow)
    public void onBackArrowClick() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void onItemClicked(int position, SettingsModel item, View view) {
        // Clicks that arrive while the fragment is detached or under another host are ignored,
        // which keeps the cast in handleActions valid on this path.
        if (getActivity() == null || !(getActivity() instanceof SettingsActivity)) {
            return;
        }

        // The switch is recognised by the clicked view's type, not by the item's action, so a
        // switch row never reaches handleActions.
        if (view instanceof FsSwitch) {
            mPref.setBoolPreference(Constants.PrefConst.NIGHT_MODE, ((FsSwitch) view).isChecked());
        } else
            handleActions(item.getAction());
    }

    /**
     * This method is public and casts getActivity() without a type check, so any other caller must
     * make sure the host is a SettingsActivity. Action numbers come from SettingsModel.getAction,
     * and 11 or any unlisted value falls to the default and does nothing.
     */
    public void handleActions(int action) {
        SettingsActivity settingsActivity = (SettingsActivity) getActivity();
        if (settingsActivity == null)
            return;
        switch (action) {
            // edit profile
            case 1:
                mAppAnalytics.logEvent(getString(R.string.event_value_profile_edit));
                settingsActivity.npsLogEvent();
                settingsActivity.addFragment(R.id.fragment_container, new ProfileFragment());
                break;

            // license keys
            case 2:
                apiCache.put(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), null);
                Intent licenseKeyIntent = new Intent(settingsActivity, LicenseManagerActivity.class);
                startActivity(licenseKeyIntent);
                break;

            // about
            case 3:
                settingsActivity.addFragment(R.id.fragment_container, new AboutFragment());
                break;

            // privacy policy
            case 4:
                settingsActivity.loadWebPage(getString(R.string.title_faq_details), getString(R.string.url_privacy_policy));
                break;

            // terms of service
            case 5:
                settingsActivity.loadWebPage(getString(R.string.title_terms_service_toolbar), getString(R.string.url_terms_of_service));
                break;

            // FAQ
            case 6:
                // The flavor check ignores case: a flavor of TIM shows the FAQ URL in a web page,
                // while any flavor other than tim, hero or oi pushes the in-app FaqsFragment.
                if(BuildConfig.FLAVOR.equalsIgnoreCase("tim") || BuildConfig.FLAVOR.equalsIgnoreCase("hero") ||
                        BuildConfig.FLAVOR.equalsIgnoreCase("oi")){
                    settingsActivity.loadWebPage(getString(R.string.title_faq_details), getString(R.string.url_faq));
                } else{
                    settingsActivity.addFragment(R.id.fragment_container, new FaqsFragment());
                }
                break;

            // help and support
            case 7:
                settingsActivity.loadWebPage(getString(R.string.title_help_support), getString(R.string.url_help_support));
                break;

            // renew
            case 8:
                // Renew and switch plan run the same purchase flow.
                settingsActivity.startIap();
                break;

            // switch plan
            case 9:
                settingsActivity.startIap();
                break;

            // logout, confirmed with the app lock if one is set
            case 10:
                // With a lock enabled, type 0 asks for the PIN and type 1 for the pattern before
                // logout; with no lock, or any other type, logout happens at once.
                LockTypeProvider provider = new LockTypeProvider(settingsActivity);
                if (provider.isLockEnabled()) {
                    if (provider.getCurrentLockType() == 0) {
                        settingsActivity.replaceFragmentAppLock(R.id.fragment_container,
                                PinConfirmFragment.newInstance(6,
                                        getString(R.string.text_signout_pin_confirm)));
                    } else if (provider.getCurrentLockType() == 1) {
                        settingsActivity.replaceFragmentAppLock(R.id.fragment_container,
                                PatternConfirmFragment.newInstance(7,
                                        getString(R.string.text_signout_pattern_confirm)));
                    } else {
                        settingsActivity.forceLogoutUser();
                    }
                } else {
                    settingsActivity.forceLogoutUser();
                }
                break;

            // quit
            case 12:
                // RESULT_OK is set before onBackPressed, so the result is already in place if back
                // handling finishes the activity.
                settingsActivity.setResult(Activity.RESULT_OK);
                settingsActivity.onBackPressed();
                break;

            default:
                break;
        }
    }
}

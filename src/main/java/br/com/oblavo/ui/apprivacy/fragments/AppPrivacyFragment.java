/*
 * Lists installed non-system apps in three tabs, one per protection level: low, medium and high.
 * After the layout is bound, loadApps injects the loader through the activity's component, shows a
 * progress dialog and starts the loader. onLoadFinished drops apps that ApplicationFilter
 * excludes, stores the list and fills the current tab, which starts as high. Selecting a tab
 * rebuilds that level's list from the stored one and hands it to the matching list fragment, with
 * the count shown above the tabs. Packages in a fixed exclusion list, this app included, are never
 * shown.
 */
package br.com.oblavo.ui.apprivacy.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.fs.core.views.FontUtils;
import br.com.fs.guard.FsGuard;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.appfilter.ApplicationFilter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.apprivacy.activities.AppPrivacyActivity;
import br.com.oblavo.ui.apprivacy.adapters.AppPrivacyTabsPagerAdapter;
import br.com.oblavo.ui.models.InstalledPackageInfo;
import br.com.oblavo.ui.support.views.AppPrivacyViewPager;
import br.com.oblavo.utils.CollectionUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public final class AppPrivacyFragment extends AbstractFragment
        implements LoaderManager.LoaderCallbacks<List<InstalledPackageInfo>> {

    /**
     * Tab indexes and protection levels share these values, so tab position n shows apps whose
     * level is n.
     */
    public static final int PROTECTION_LOW = 0;
    public static final int PROTECTION_MEDIUM = 1;
    public static final int PROTECTION_HIGH = 2;
    /**
     * Used both to start the loader and to check in onLoadFinished that the result came from it.
     */
    private static final int PACKAGE_LOADER_ID = 1917;
    private static final String TAG = "AppPrivacyFragment";
    /**
     * The loaded apps after filtering. It is null until the first load finishes, which makes
     * setApplicationData return without doing anything.
     */
    private List<InstalledPackageInfo> mInstalledPackageInfo;
    @BindView(R.id.tab_app_privacy_layout) TabLayout mTabLayout;
    @BindView(R.id.vp_applications) AppPrivacyViewPager mVpApps;
    private AppPrivacyTabsPagerAdapter mAdapter;
    /**
     * Tab to show. onCreate and onLoaderReset set it to high, and tab selection updates it.
     */
    private int mTabPos = -1;
    @BindView(R.id.text_app_installed) TextView mTxtAppsCount;
    private List<String> vivoPackageList;

    @Inject PackageInfoLoader mPackageInfoLoader;
    @Inject FsGuard fsGuard;
    @Inject AppPref appPref;

    public AppPrivacyFragment() {
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabPos = PROTECTION_HIGH;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_privacy, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Packages that are never listed, including this app itself
        vivoPackageList = new ArrayList<>(Arrays.asList("br.com.vivo.filhosonline",
                "com.northghost.gvt", "com.vivo.androidsync",
                getContext().getPackageName()));

        initViews();
        changeTabsFont();
        loadApps();
    }

    private void initViews() {

        // Shows a count of zero until the load finishes.
        mTxtAppsCount.setText(
                String.format(Utils.getLocale(getResources()), getString(R.string.msg_app_installed),
                        0));

        mAdapter = new AppPrivacyTabsPagerAdapter(getChildFragmentManager());

        // Added in low, medium, high order so that adapter position matches protection level.
        mAdapter.addFragmentWithTitle(new AppPrivacyListFragment(),
                getString(R.string.title_app_privacy_tab_one));

        mAdapter.addFragmentWithTitle(new AppPrivacyListFragment(),
                getString(R.string.title_app_privacy_tab_two));

        mAdapter.addFragmentWithTitle(new AppPrivacyListFragment(),
                getString(R.string.title_app_privacy_tab_three));

        mVpApps.setAdapter(mAdapter);
        // Page changes move the tab indicator, and tab selection in turn moves the pager and
        // refreshes the list.
        mVpApps.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setupWithViewPager(mVpApps);
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener(mVpApps));

        // Paging is enabled only for the one build flavor tested here and disabled for all others.
        if (BuildConfig.FLAVOR.equalsIgnoreCase("hero")) {
            mVpApps.setPagingEnabled(true);
        } else {
            mVpApps.setPagingEnabled(false);
        }
    }

    private void loadApps() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof AppPrivacyActivity) {
            final AppPrivacyActivity currentActivity = (AppPrivacyActivity) getCurrentActivity();
            // Injection must come before initLoader, because onCreateLoader returns the injected
            // loader field.
            currentActivity.getAppPrivacyComponent().inject(this);
            Logger.debug(TAG, Boolean.toString(mPackageInfoLoader == null));
            Logger.debug(TAG, "Is sdk initialized: " + fsGuard.isSdkInitialized());
            // The dialog is hidden when the load finishes or the fragment pauses.
            showDialog();
            // initLoader reuses an existing loader with this id and delivers its result again,
            // instead of creating a new one.
            currentActivity.getSupportLoaderManager().initLoader(PACKAGE_LOADER_ID, null, this);
        }
    }

    /**
     * Sets the tab titles' typeface by walking the TabLayout's views. Its first child holds one
     * group per tab, and each TextView inside gets the font, chosen from one of two names by build
     * flavor. This assumes that nesting and must run after setupWithViewPager has created the
     * tabs.
     */
    private void changeTabsFont() {
        final ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        final Typeface mTypeface = FontUtils.getInstance().getTypeface(getCurrentActivity(),
                "fonts/" + getString(
                        BuildConfig.FLAVOR.equalsIgnoreCase("oi") ?
                                R.string.font_simplonoi_headline : R.string.font_gotham_bold));
        for (int j = 0; j < vg.getChildCount(); j++) {
            final ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);

            for (int i = 0; i < vgTab.getChildCount(); i++) {
                final View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(mTypeface);
                }
            }
        }
    }

    /**
     * Removes excluded apps from the given list in place, stores it and shows the current tab. It
     * walks a copy, because removing from the list being iterated would throw
     * ConcurrentModificationException. Only non-system apps with a package name are checked
     * against the filter, and none are removed once the fragment has no activity.
     */
    private void setListData(final List<InstalledPackageInfo> mInstalledPackageInfo) {


        final List<InstalledPackageInfo> list = new ArrayList<>(mInstalledPackageInfo);
        if (!CollectionUtils.isEmpty(list)) {
            final ApplicationFilter applicationFilter =
                    new ApplicationFilter(new WeakReference<Context>(getActivity()));
            for (final InstalledPackageInfo app : list) {
                if (getCurrentActivity() != null) {
                    if (!app.isSystemApp()
                            && !TextUtils.isEmpty(app.getPackageName())) {
                        if (applicationFilter.isAppToBeExcluded(app.getPackageName())) {
                            mInstalledPackageInfo.remove(app);
                        }
                    }
                }
            }
        }

        // Stored after filtering so later tab switches reuse the filtered list.
        this.mInstalledPackageInfo = mInstalledPackageInfo;

        Logger.debug(TAG, "TAB POSITION : " + mTabPos);
        // Opens the tab last chosen, which is high until the user picks another.
        mVpApps.setCurrentItem(mTabPos);
        setApplicationData(mTabPos);
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                mTabPos = tab.getPosition();

                // Any position other than 0 or 1 falls back to high.
                switch (mTabPos) {
                    case PROTECTION_LOW:
                        setApplicationData(PROTECTION_LOW);
                        break;
                    case PROTECTION_MEDIUM:
                        setApplicationData(PROTECTION_MEDIUM);
                        break;
                    case PROTECTION_HIGH:
                    default:
                        setApplicationData(PROTECTION_HIGH);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
    }

    @Override
    public Loader<List<InstalledPackageInfo>> onCreateLoader(int id, Bundle args) {
        // Returns the same injected loader instance each time rather than building a new one.
        return mPackageInfoLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<InstalledPackageInfo>> loader,
            List<InstalledPackageInfo> data) {
        // Only this loader's result is applied. The dialog hide and the preference write below run
        // for any loader.
        if (loader.getId() == PACKAGE_LOADER_ID) {
            setListData(data);
        }

        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            hideDialog();
        }

        // Records the privacy feature as the last successful feature in preferences after each
        // finished load.
        appPref.setIntPreference(Constants.PrefConst.NPS_LAST_SUCCESS_FEATURE,
                NpsRules.Features.PRIVACY.getValue());
    }

    @Override
    public void onLoaderReset(Loader<List<InstalledPackageInfo>> loader) {
        mTabPos = PROTECTION_HIGH;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            hideDialog();
        }
    }

    /**
     * Builds one level's list from the full list on each call. It does nothing until setListData
     * has stored the loaded list.
     */
    private void setApplicationData(final int protectionLevel) {
        if (mInstalledPackageInfo == null) {
            return;
        }
        final List<InstalledPackageInfo> installedAppInfoLowLevel =
                new ArrayList<InstalledPackageInfo>();

        for (final InstalledPackageInfo appInfo : mInstalledPackageInfo) {
            setUpSelectedInfoList(protectionLevel, installedAppInfoLowLevel, appInfo);
        }
        // Sorted with InstalledPackageInfo's own natural ordering.
        Collections.sort(installedAppInfoLowLevel);
        // Skipped when detached, since the string and resource lookups need a context.
        if (getActivity() != null && getContext() != null) {
            final String formatedAppInstalledString = String.format(
                    Utils.getLocale(getResources()), getString(R.string.msg_app_installed),
                    installedAppInfoLowLevel.size());
            mTxtAppsCount.setText(formatedAppInstalledString);
            Logger.debug(TAG, "VIVIBLE: " + protectionLevel);
            // Uses the current tab's fragment, so the list goes to the tab at mTabPos rather than
            // to the level passed in. Both match in every call shown here.
            final Fragment fragment = mAdapter.getItem(mTabPos);
            if (fragment instanceof AppPrivacyListFragment) {
                ((AppPrivacyListFragment) fragment).setApplications(installedAppInfoLowLevel);
            }
        }
    }

    /**
     * Adds appInfo only when it is not a system app, has exactly the requested level, and its
     * package name is not in the exclusion list. Names are trimmed and compared ignoring case, so
     * " Com.Example.App " matches an entry "com.example.app".
     */
    private void setUpSelectedInfoList(final int protectionLevel,
            final List<InstalledPackageInfo> installedAppInfoLowLevel,
            final InstalledPackageInfo appInfo) {
        boolean containsVivoOrRoblox = false;
        if (!appInfo.isSystemApp() && appInfo.getProtectionLevel() == protectionLevel) {
            for (final String s : vivoPackageList) {
                if (s.trim().equalsIgnoreCase(appInfo.getPackageName().trim())) {
                    containsVivoOrRoblox = true;
                }
            }
            if (!containsVivoOrRoblox) {
                installedAppInfoLowLevel.add(appInfo);
            }
        }
    }
}

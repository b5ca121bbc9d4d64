/*
 * Shows one installed app's icon, name, protection rating and permissions grouped by category,
 * with an uninstall button for non-system apps. The app comes from the hosting AppPrivacyActivity
 * in onCreate. The activity's component injects the package loader in onViewCreated, and only then
 * does initViews run, because the permission list needs that loader's default permission groups.
 * When there is no app to show, the fragment pops itself from the back stack instead of drawing
 * anything. Clicking uninstall hands the app's package name to the activity.
 */
package br.com.oblavo.ui.apprivacy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fs.core.utils.StringUtils;
import br.com.oblavo.R;
import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.apprivacy.activities.AppPrivacyActivity;
import br.com.oblavo.ui.apprivacy.adapters.AppPermsAdapter;
import br.com.oblavo.ui.apprivacy.model.AppPerms;
import br.com.oblavo.ui.apprivacy.model.SystemPackagePermissionInfo;
import br.com.oblavo.ui.models.AppPermissionInfo;
import br.com.oblavo.ui.models.InstalledPackageInfo;
import br.com.oblavo.ui.support.layout.ExpandableLayoutManager;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.oblavo.ui.support.views.RecyclerViewItemDividerDecoration;
import br.com.oblavo.utils.CollectionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AppPrivacyDetailsFragment extends AbstractFragment {

    @BindView(R.id.list_app_perm_details) RecyclerView mRvPermissionsDetails;
    @BindView(R.id.text_app_perm) TextView txtViewAppPerm;
    @BindView(R.id.image_app_icon) ImageView imgAppIcon;
    @BindView(R.id.text_app_name) TextView txtAppName;
    @BindView(R.id.button_uninstall_app) GothamButton mBtnUninstall;

    /**
     * Set by the activity component in onViewCreated and null before that, so setListAdapter must
     * not run earlier.
     */
    @Inject PackageInfoLoader mPackageInfoLoader;

    /**
     * The app being shown, read from the activity once in onCreate. When it is null, initViews
     * leaves the screen.
     */
    private InstalledPackageInfo mInstalledPackageInfo;

    private static final String SPACE_STR = " ";
    /**
     * The host, kept only while attached and only when it is an AppPrivacyActivity. onDetach sets
     * it back to null.
     */
    private AppPrivacyActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_privacy_details, container, false);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (getActivity() != null && getActivity() instanceof AppPrivacyActivity) {
            mActivity = (AppPrivacyActivity) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so mActivity is already set here when the host is an
        // AppPrivacyActivity.
        mInstalledPackageInfo = mActivity.getInstalledInfo();
        if (mInstalledPackageInfo != null) {
            mInstalledPackageInfo.getLabel();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding comes first so the view fields are set before initViews uses them.
        ButterKnife.bind(this, view);
        if (getCurrentActivity() != null && getCurrentActivity() instanceof AppPrivacyActivity) {
            final AppPrivacyActivity currentActivity = (AppPrivacyActivity) getCurrentActivity();
            // Without the component nothing is injected and initViews is skipped, which leaves the
            // layout unfilled.
            if (currentActivity.getAppPrivacyComponent() != null) {
                currentActivity.getAppPrivacyComponent().inject(this);
                initViews();
            }
        }

    }

    private void initViews() {
        if (mInstalledPackageInfo != null) {
            mBtnUninstall.setVisibility(
                    mInstalledPackageInfo != null && mInstalledPackageInfo.isSystemApp() ? View.GONE
                            : View.VISIBLE);
            mRvPermissionsDetails.setLayoutManager(new ExpandableLayoutManager(getContext()));
            mRvPermissionsDetails.setNestedScrollingEnabled(false);

            mRvPermissionsDetails.setItemAnimator(new DefaultItemAnimator());
            mRvPermissionsDetails.addItemDecoration(
                    new RecyclerViewItemDividerDecoration(getContext(), R.drawable.divider_grey));

            setAppInfo();
            setListAdapter();
        } else {
            // Pops every back stack entry down to and including the one named after this class.
            // This only removes the screen if it was added under that name.
            if (getCurrentActivity() != null
                    && getCurrentActivity().getSupportFragmentManager() != null) {
                getCurrentActivity().getSupportFragmentManager()
                        .popBackStack(AppPrivacyDetailsFragment.class.getSimpleName(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    private void setAppInfo() {
        imgAppIcon.setImageDrawable(mInstalledPackageInfo.getIcon());
        txtAppName.setText(mInstalledPackageInfo.getLabel());
        // getPermission turns the level number into the rating sentence.
        txtViewAppPerm.setText(getPermission(mInstalledPackageInfo.getProtectionLevel()));
    }

    /**
     * Builds one section per permission group for the adapter. Each of the app's permissions is
     * looked up by name among the default groups, which are sorted by permission id. A match goes
     * under its group id, and anything unmatched becomes an entry in the others section. Groups
     * keep the order in which their first permission appears, and others is added after them.
     * Example: permissions A in group G1, B unmatched, C in G2 and D in G1 give sections G1 [A,
     * D], G2 [C], others [B].
     */
    private void setListAdapter() {
        // Copied so that sorting does not reorder the loader's own collection.
        final List<SystemPackagePermissionInfo> systemPackagePermissionInfoList =
                new ArrayList<>(mPackageInfoLoader.getDefaultPermissionsGroup());
        Collections.sort(systemPackagePermissionInfoList,
                new SystemPackagePermissionInfo.PermissionIdComparator());

        final List<AppPerms> applicationListItems = new ArrayList<>();
        final Map<String, List<SystemPackagePermissionInfo>> systemPermMap =
                new LinkedHashMap<>();
        final List<SystemPackagePermissionInfo> othersPermSet = new ArrayList<>();
        final Iterator<AppPermissionInfo> it = mInstalledPackageInfo.getPermissionInfoList().iterator();

        while (it.hasNext()) {
            final AppPermissionInfo appPermissionInfo = it.next();
            final SystemPackagePermissionInfo systemPackagePermissionInfo = CollectionUtils
                    .getPermissionsTitle(systemPackagePermissionInfoList,
                            appPermissionInfo.getName());
            if (systemPackagePermissionInfo != null) {
                final String categoryTitle = systemPackagePermissionInfo.getGroupId();
                List<SystemPackagePermissionInfo> info;
                if (systemPermMap.containsKey(categoryTitle)) {
                    info = systemPermMap.get(categoryTitle);

                    // A key mapped to a null or empty list gets a fresh list, so add never hits
                    // null.
                    if (CollectionUtils.isEmpty(info)) {

                        info = new ArrayList<>();
                    }
                } else {
                    info = new ArrayList<>();
                }
                info.add(systemPackagePermissionInfo);
                // For an existing group this puts back the same list, which does not move the key
                // in a LinkedHashMap.
                systemPermMap.put(categoryTitle, info);
            } else {
                // The unmatched permission gets a formatted name, its description (or an empty
                // string when it has none), its id, and the others title as its group.
                othersPermSet.add(new SystemPackagePermissionInfo(
                        StringUtils.formatPermString(appPermissionInfo.getName()),
                        !TextUtils.isEmpty(appPermissionInfo.getDescription()) ?
                                appPermissionInfo.getDescription().toString() : "",
                        appPermissionInfo.getId(), getString(R.string.title_perm_others)));
            }
        }

        // The others section is added even when it is empty, so it always appears as a section.
        systemPermMap.put(getString(R.string.title_perm_others), othersPermSet);

        for (final Map.Entry<String, List<SystemPackagePermissionInfo>> entry : systemPermMap
                .entrySet()) {
            applicationListItems.add(new AppPerms(entry.getKey(), entry.getValue()));
        }

        final AppPermsAdapter adapter = new AppPermsAdapter(getContext(), applicationListItems);
        mRvPermissionsDetails.setAdapter(adapter);
    }

    /**
     * Records the package name on the activity first, then asks the activity to uninstall that
     * package.
     */
    @OnClick(R.id.button_uninstall_app) public void onUninstall() {
        mActivity.setUninstallPackageName(mInstalledPackageInfo.getPackageName());
        mActivity.uninstallPackage(mInstalledPackageInfo.getPackageName());

    }

    /**
     * Maps 0 to the low rating, 1 to medium, and every other value, 2 included, to high, each
     * after the shared prefix and a space. For example, level 1 yields the prefix plus a space
     * plus the medium title.
     */
    private String getPermission(final int protectionLevel) {
        final String permissionTitle =
                getResources().getString(R.string.msg_perm_rating_details) + SPACE_STR;
        switch (protectionLevel) {
            case 0:
                return permissionTitle + getResources().getString(
                        R.string.title_app_privacy_tab_low);
            case 1:
                return permissionTitle + getResources().getString(
                        R.string.title_app_privacy_tab_medium);
            default:
                return permissionTitle + getResources().getString(
                        R.string.title_app_privacy_tab_high);
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment holds no reference to the activity once it is detached.
        mActivity = null;
        super.onDetach();
    }

}

/*
 * Shows an About screen in the settings flow. onViewCreated binds the views, injects fsGuard and
 * appPref through the SettingsActivity component, and then calls initViews to fill in the OS
 * release, the stored device name, the root status and the app version. This order matters because
 * initViews reads both the bound views and the injected fields.
 */
package br.com.oblavo.ui.settings.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.fs.core.constants.Constants;
import br.com.fs.guard.FsGuard;
import br.com.oblavo.R;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.settings.activities.SettingsActivity;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.FlavorsUtil;
import br.com.oblavo.utils.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class AboutFragment extends AbstractFragment {
    @BindView(R.id.default_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.toolbar_title_prim)
    GothamTextView mTxtToolBar;
    @BindView(R.id.txt_os_version)
    GothamTextView mTxtOsVersion;
    @BindView(R.id.txt_device_secure)
    GothamTextView mTxtDeviceSecure;
    @BindView(R.id.txt_build_version)
    GothamTextView mTxtAppVersion;
    @BindView(R.id.os_security_root)
    View osSecurityRoot;
    @BindView(R.id.os_security_divider)
    View osSecurityDivider;
    @BindView(R.id.deviceModel)
    GothamTextView deviceModel;
    @BindView(R.id.deviceModelContainer)
    RelativeLayout deviceModelContainer;

    /**
     * Filled during onViewCreated, before initViews reads it.
     */
    @Inject
    FsGuard fsGuard;

    @Inject
    AppPref appPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Injection happens only under a SettingsActivity host, since that activity exposes the
        // settings component that fills fsGuard and appPref.
        if (getCurrentActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getCurrentActivity()).getSettingsComponent().inject(this);
        }

        initViews();
    }

    private void initViews() {
        // With no activity attached, nothing is set up, including back navigation.
        if (getCurrentActivity() != null) {
            mToolBar.setNavigationIcon(UiUtils.getBackArrow(getCurrentActivity()));
            mTxtToolBar.setText(getString(R.string.title_about_frag));

            mTxtOsVersion.setText(getString(R.string.title_android) + " " + Build.VERSION.RELEASE);
            // The device name comes from AppPref under the DEVICE_NAME key.
            deviceModel.setText(appPref.getPreference(Constants.PrefConst.DEVICE_NAME));

            // The security label stays as the layout defines it until the guard SDK reports that
            // it is initialized. After that, a rooted device reads as unsecure and any other
            // device reads as secure.
            if (fsGuard.isSdkInitialized()) {
                mTxtDeviceSecure.setText(getString(fsGuard.isDeviceRooted() ? R.string.title_unsecure : R.string.title_secure));
            }

            // The device model row is made visible only for the Hero flavor.
            if (FlavorsUtil.Companion.isHero()) {
                deviceModelContainer.setVisibility(View.VISIBLE);
            }

            mTxtAppVersion.setText("3.6.7[71]");

            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops the host's fragment back stack to return to the previous screen.
                    getCurrentActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }
    }
}

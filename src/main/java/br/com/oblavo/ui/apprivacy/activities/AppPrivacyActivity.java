/*
 * Hosts the app-privacy screens: a package list fragment shown first, and a details fragment
 * pushed on top when a package is picked, with the toolbar title following whichever one is
 * showing. onCreate builds the Dagger component, binds views and injects fields, in that order. It
 * then adds the list fragment unless the container already holds one of the two fragments.
 * onActivityCallback stores the selected InstalledPackageInfo, which getInstalledInfo returns
 * later. When an uninstall request returns, the stored package name decides whether the details
 * screen is left.
 */
package br.com.oblavo.ui.apprivacy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.component.AppPrivacyComponent;
import br.com.oblavo.di.component.DaggerAppPrivacyComponent;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.apprivacy.fragments.AppPrivacyDetailsFragment;
import br.com.oblavo.ui.apprivacy.fragments.AppPrivacyFragment;
import br.com.oblavo.ui.models.InstalledPackageInfo;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public final class AppPrivacyActivity extends AbstractActivity {
  /**
   * Request code that onActivityCallback acts on by storing the passed package and pushing the
   * details fragment; any other code is ignored.
   */
  public static final int APP_PRIVACY_DETAILS = 101;
  private static final String TAG = AppPrivacyActivity.class.getSimpleName();
  @Inject AppAnalytics mAnalytics;
  private AppPrivacyComponent mAppPrivacyComponent;
  /**
   * Package whose uninstall is pending; onActivityResult checks it and clears it when the package
   * is still installed.
   */
  private String mUninstallPackageName;

  public String getUninstallPackageName() {
    return mUninstallPackageName;
  }

  public void setUninstallPackageName(String uninstallPackageName) {
    this.mUninstallPackageName = uninstallPackageName;
  }

  /**
   * Returns null; the visible title is written straight to toolBar by setToolBarTitle instead.
   */
  @Override protected String getToolbarPrimaryTitle() {
    return null;
  }

  @BindView(R.id.toolbar_title_prim) GothamTextView toolBar;
  private InstalledPackageInfo mSelectedPkgInfo;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_privacy);
    // The component must exist before inject(this) below, and it needs the base class's Android
    // module and security component.
    mAppPrivacyComponent = DaggerAppPrivacyComponent
        .builder()
        .androidModule(getAndroidModule())
        .fsSecurityComponent(getFsSecurityComponent())
        .build();
    // Views must be bound before setToolBarTitle at the end of onCreate touches toolBar, or that
    // call hits a null field.
    ButterKnife.bind(this);
    mAppPrivacyComponent.inject(this);
    Logger.debug(TAG, "Analytics id: " + mAnalytics.hashCode());
    // Skips adding when the container already shows either fragment, so a recreated activity does
    // not stack a second list fragment over the restored one.
    if (getSupportFragmentManager() != null
        && !(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AppPrivacyFragment)
        && !(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AppPrivacyDetailsFragment)) {
      addFragment(R.id.fragment_container, new AppPrivacyFragment(),
          AppPrivacyFragment.class.getSimpleName(), false);
    }
    setToolBarTitle(getResources().getString(R.string.title_app_privacy_frag));
  }

  @Override public void onActivityCallback(int request, Object data) {
    if (request == APP_PRIVACY_DETAILS) {
      // The cast throws ClassCastException if data is not an InstalledPackageInfo; the value stays
      // until the next callback replaces it.
      mSelectedPkgInfo = (InstalledPackageInfo) data;
      addFragment(R.id.fragment_container, new AppPrivacyDetailsFragment(),
          AppPrivacyDetailsFragment.class.getSimpleName(), true);
      setToolBarTitle(getResources().getString(R.string.title_privacy_details_frag));
    }
  }

  public InstalledPackageInfo getInstalledInfo() {
    return mSelectedPkgInfo;
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // When no back-stack entries remain after the default back handling, the title goes back to
    // the list title.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      getSupportFragmentManager().popBackStack();
      setToolBarTitle(getResources().getString(R.string.title_app_privacy_frag));
    }
  }

  private void setToolBarTitle(String toolBarTitle) {
    toolBar.setText(toolBarTitle);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result of the uninstall request: leave the details screen once the package is gone
    if (requestCode == Constants.Android.UNINSTALL_REQUEST_CODE) {
      // If the package is still installed, the name is cleared and the details screen stays; if it
      // is gone, onBackPressed leaves the details screen.
      if (AndroidUtils.isAppInstalled(this, getUninstallPackageName())) {
        setUninstallPackageName(null);
      } else {
        onBackPressed();
      }
    }
    // Runs for every request code, not only the uninstall one.
    hideDialog();
  }

  public AppPrivacyComponent getAppPrivacyComponent() {
    return mAppPrivacyComponent;
  }
}

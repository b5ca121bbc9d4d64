/*
 * Hosts the settings screens. onCreate builds a SettingsComponent from the security component and
 * the sign-out, license and VPN modules, injects the activity, and then shows SettingsFragment
 * unless the container already holds a SettingsFragment or ProfileFragment. Fragments drive the
 * activity through onActivityCallback, startIap, loadWebPage and the fragment helpers. License
 * updates go to LicenseManagerPresenter, and their results reach ProfileFragment only while it
 * fills the container. Logout logs an event, updates NPS counters, clears preferences and revokes
 * tokens, and it ends in signOut whether revocation succeeds or fails.
 */
package br.com.oblavo.ui.settings.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MenuItem;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse;
import br.com.fs.guard.FsGuard;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.component.DaggerSettingsComponent;
import br.com.oblavo.di.component.SettingsComponent;
import br.com.oblavo.di.modules.FsVpnPresenterModule;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.di.modules.SignOutModule;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.LicenseManagerRequest;
import br.com.oblavo.mvp.presenter.SignOutPresenter;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.mvp.views.SignOutView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.firebase.FirebaseRemoteConfig;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.settings.fragments.ProfileFragment;
import br.com.oblavo.ui.settings.fragments.settings.SettingsFragment;
import br.com.oblavo.utils.FlavorsUtil;
import br.com.oblavo.utils.Utils;

import butterknife.ButterKnife;

import com.fs.inapp.features.iap.provider.IapProvider;
import com.miterio.optimizer.client.utils.PreferenceUtils;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class SettingsActivity
  extends AbstractActivity
  implements SignOutView, LicenseManagerView
{
  private static final String TAG = SettingsActivity.class.getSimpleName();

  @Inject
  SignOutPresenter mPresenter;

  @Inject
  AppPref mAppPref;

  @Inject
  AppAnalytics mAppAnalytics;

  @Inject
  LicenseManagerPresenter mLicenseManagerPresenter;

  @Inject
  FsGuard fsGuard;

  @Inject
  IapProvider iapProvider;

  @Inject
  NpsRules npsRules;

  @Inject
  FsVpnPresenter fsVpnPresenter;

  /**
   * Built once in onCreate and exposed through getSettingsComponent; it stays null before onCreate
   * runs.
   */
  private SettingsComponent mSettingsComponent;

  @Override
  protected String getToolbarPrimaryTitle() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);

    getIntent().getExtras();

    ButterKnife.bind(this);

    // The sign-out and license modules get this activity through a WeakReference, while the VPN
    // module gets it directly.
    mSettingsComponent = DaggerSettingsComponent.builder()
      .fsSecurityComponent(getFsSecurityComponent())
      .signOutModule(new SignOutModule(new WeakReference<>(this)))
      .licenseManagerModule(new LicenseManagerModule(new WeakReference<>(this)))
      .fsVpnPresenterModule(new FsVpnPresenterModule(this))
      .build();

    // Every @Inject field is null until this call, so it must come before the fragment is added
    // and before any callback that uses a presenter.
    mSettingsComponent.inject(this);

    // After recreation the fragment manager restores the fragment that was showing, so both types
    // are checked to avoid stacking a second SettingsFragment over a restored one.
    if (
        getSupportFragmentManager() != null
            && !(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment)
            && !(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfileFragment)
    ) {
      // This passes false where the two-argument addFragment overload passes true.
      addFragment(R.id.fragment_container, new SettingsFragment(), SettingsFragment.class.getSimpleName(),
        false);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The super call still runs, but the result is always false, so the item is reported as
    // unhandled.
    super.onOptionsItemSelected(item);
    return false;
  }

  @Override
  public void onActivityCallback(int callbackId, Object object) {
    // Id 1 must carry a LicenseManagerRequest, and any other object throws ClassCastException at
    // the cast. Id 616 logs the user out, and all other ids are ignored.
    switch (callbackId) {
      case 1:
        mLicenseManagerPresenter.put((LicenseManagerRequest) object);
        break;
      case 616:
        forceLogoutUser();
    }
  }

  public void startIap() {
    // A null or wrongly typed cache entry throws inside this block, so the error is only logged
    // and no purchase screen opens.
    try {
      PackageInfoData packageInfo =
        (PackageInfoData) apiCache.get(ApiCache.ApiName.Companion.getPACKAGE_INFO(), PackageInfoData.class);
      // The plan and days left are read before the asynchronous token request, so the callback
      // uses the values cached at the moment of the tap.
      final String packagePlan = packageInfo.getPackagePromotion();
      final int daysLeft = packageInfo.getDaysLeft();

      // On a token error nothing happens, so the purchase screen simply does not open.
      LoginProvider.getTokenForCurrentUser(false, new LoginFirebaseTokenResponse() {
        @Override
        public void tokenSuccess(String token, String tokenType) {
          startIap(token, packagePlan, daysLeft);
        }

        @Override
        public void tokenError(String errorMessage, int code) {
          // DO NOTHING
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error starting IAP", e);
    }
  }

  /**
   * Builds the purchase intent with the source tag "purchase_settings", the remote-config offer
   * properties, the flavor flag and the correlation id.
   */
  private void startIap(String token, String packagePlan, int daysLeft) {
    Intent intent = iapProvider.getIntent(
        this,
        packagePlan,
        daysLeft,
        token,
        false,
        "purchase_settings",
        FirebaseRemoteConfig.INSTANCE.fetchOfferProperties(),
        FlavorsUtil.Companion.isBff(),
        FlavorsUtil.Companion.getCorrelationId()
    );
    startActivity(intent);
  }

  /**
   * Adds one to the NPS action counter, so a stored 3 becomes 4. It records LOG_EVENT as the last
   * successful feature, and once a token arrives it asks shouldLaunchNps with 1.
   */
  public void npsLogEvent() {
    mAppPref.setIntPreference(Constants.PrefConst.NPS_TEN_ACTIONS, mAppPref.getIntPreference(Constants.PrefConst.NPS_TEN_ACTIONS) + 1);
    mAppPref.setIntPreference(Constants.PrefConst.NPS_LAST_SUCCESS_FEATURE, NpsRules.Features.LOG_EVENT.getValue());
    LoginProvider.getTokenForCurrentUser(false, new LoginFirebaseTokenResponse() {
      @Override
      public void tokenSuccess(String token, String tokenType) {
        shouldLaunchNps(token, 1);
      }

      @Override
      public void tokenError(String error, int statusCode) {
      }
    });
  }

  /**
   * First the logout event is logged and the NPS counters are updated. Then the PreferenceUtils
   * preferences are cleared, and revocation is requested, with its outcome arriving in
   * onSignOutSuccess or onSignOutFailure. The NPS token request is asynchronous, so its callback
   * can run after the preferences are cleared.
   */
  public void forceLogoutUser() {
    mAppAnalytics.logEvent(getString(R.string.event_logout));
    npsLogEvent();
    PreferenceUtils.getInstance(this).clearPreferences(this);

    sendSignOutRequest();
  }

  private void sendSignOutRequest() {
    mPresenter.revokeAuthenticationAndAuthorizationToken();
  }

  public void loadWebPage(String title, String pageUrl) {
    // If either the title or the URL is null, the call does nothing.
    if (title != null && pageUrl != null) {

      Intent intent = new Intent(this, WebActivity.class);
      intent.putExtra(Constants.Settings.TOOLBAR_TITLE, title);
      intent.putExtra(Constants.Settings.PAGE_URL, pageUrl);

      startActivity(intent);
    }
  }

  /**
   * The fragment's simple class name becomes its tag, so a ProfileFragment is tagged
   * "ProfileFragment".
   */
  public void addFragment(@IdRes int containerId, AbstractFragment fragment) {
    addFragment(containerId, fragment, fragment.getClass().getSimpleName(), true);
  }

  /**
   * This replaces the container's fragment rather than adding on top, and pushes a back-stack
   * entry named "PinConfirmFragment". commitAllowingStateLoss lets it run after state is saved,
   * but the transaction can be lost if the activity is then restored.
   */
  public void replaceFragmentAppLock(@IdRes int containerId, Fragment fragment) {
    FragmentManager supportFragmentManager = getSupportFragmentManager();

    supportFragmentManager.beginTransaction()
      .replace(containerId, fragment).addToBackStack("PinConfirmFragment").commitAllowingStateLoss();
  }

  @Override
  public void onBackPressed() {
    FragmentManager fm = getSupportFragmentManager();
    if (fm != null) {
      Fragment fragment = fm.findFragmentById(R.id.fragment_container);
      // Back is not passed to super while ProfileFragment shows, so that fragment decides whether
      // and how the screen is left.
      if (fragment instanceof ProfileFragment) {
        ((ProfileFragment) fragment).checkSaveProfileStatus();
      } else {
        super.onBackPressed();
        // When super leaves the back stack empty, the slide-out animation is applied; popBackStack
        // on an empty stack does nothing.
        if (fm.getBackStackEntryCount() == 0) {
          overridePendingTransition(R.anim.no_anim, R.anim.anim_slide_out_right);
          fm.popBackStack();
        }
      }
    }
  }

  @Override
  public void onSignOutSuccess() {
    // Only a confirmed revocation stops the VPN session, the app service and the guard services
    // before signOut runs.
    fsVpnPresenter.logout();
    stopService();
    fsGuard.stopServices();
    signOut();
  }

  @Override
  public void onSignOutFailure() {
    // Even when revocation fails the user is signed out locally, but the VPN and guard services
    // are left running.
    signOut();
  }

  /**
   * onUpdateSuccess and onUpdateFailure are the only license results this activity acts on; the
   * other result callbacks are empty.
   */
  @Override
  public void onCreateSuccess(License license) {

  }

  @Override
  public void onReadUserSuccess(LicenseResponseData license) {

  }

  @Override
  public void onReadAllSuccess(LicenseResponseData licenses) {

  }

  @Override
  public void onDeleteSuccess(LicenseResponseData license) {

  }

  @Override
  public void onUpdateSuccess(LicenseResponseData license) {
    // The profile screen sent the update (callback 1) and shows its outcome.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    // If the user has already left the profile screen, the result is dropped.
    if (fragment instanceof ProfileFragment) {
      ((ProfileFragment) fragment).onUpdateSuccess(license);
    }
  }

  @Override
  public void onShareSuccess() {

  }

  @Override
  public void onCreateFailure(int error) {

  }

  @Override
  public void onReadUserFailure() {

  }

  @Override
  public void onReadAllFailure(int error) {

  }

  @Override
  public void onDeleteFailure(int error) {

  }

  @Override
  public void onUpdateFailure(int error) {
    // The profile screen sent the update (callback 1) and shows its outcome.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    // As with success, a failure code is dropped when ProfileFragment no longer fills the
    // container.
    if (fragment instanceof ProfileFragment) {
      ((ProfileFragment) fragment).onUpdateFailure(error);
    }
  }

  @Override
  public void onShareFailure() {

  }

  @Override
  public void onRequestSubmit() {
    // The progress dialog opened here is closed in onRequestComplete.
    showDialog();
  }

  @Override
  public void onRequestComplete(String message) {
    hideDialog();
  }

  @Override
  public void onRequestError(String message) {
    // Errors are only logged here, and the user sees no message.
    Logger.error(TAG, "Error processing request: " + message);
  }

  public SettingsComponent getSettingsComponent() {
    return mSettingsComponent;
  }


  @Override
  protected void onDestroy() {
    // Both presenters are detached from this view before super.onDestroy runs.
    Utils.destroyPresenterView(mLicenseManagerPresenter);
    Utils.destroyPresenterView(mPresenter);
    super.onDestroy();
  }
}

/*
 * Shows one license-manager feature screen: it reads a JSON-encoded feature from the fragment
 * arguments, fills the toolbar, header texts and a device list, and lets the user pick a device
 * row to revoke. Revoking goes through a confirmation dialog and then the injected presenter's
 * delete call. Its success callback triggers a read-all call, and that call's success callback
 * caches the response and refreshes the device list and counters. mLicenceManagerFeature,
 * mDeviceList and mClickedPosition are shared between the list click handler, the revoke button
 * and the presenter callbacks. Views are bound and dependencies injected at the start of
 * onViewCreated, before any of this runs.
 */
package br.com.oblavo.ui.licensemanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.component.DaggerLicenseManagerComponent;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.LicenseManagerRequest;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.dialogs.FsLicenseRevokeDialog;
import br.com.oblavo.ui.licensemanager.activity.LicenseManagerActivity;
import br.com.oblavo.ui.licensemanager.adapter.LicenseManagerNameAdapter;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.models.LicenceManagerFeature;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

/**
 * @see AbstractFragment
 */
public final class LicenseManagerDetailFragment extends AbstractFragment
    implements OnItemClickListener<License>, LicenseManagerView {

  private final static String TAG = "LicenseManagerDetailFragment";

  private static final String ANALYTICS_LICENSE_MANAGER_SCREEN = "license manager";

  private static final String ANALYTICS_CATEGORY_LOGIN_UI = "login ui";

  private static final String ANALYTICS_ACTION = "button pressed";

  private static final String ANALYTICS_LABEL_DELETE = "delete";
  private static final String ANALYTICS_LABEL_CONFIRM = "confirm";
  private static final String ANALYTICS_LABEL_CANCEL = "cancel";

  /**
   * Milliseconds to wait before each delayed scroll posted to mNestedScrollView.
   */
  private static final int DELAY = 300;

  @Inject
  LicenseManagerPresenter mPresenter;
  @Inject
  AppAnalytics appAnalytics;
  @Inject
  ApiCache apiCache;
  @Inject
  AppPref mPref;
  @BindView(R.id.lyt_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.txt_details)
  GothamTextView mTxtDeatil;
  @BindView(R.id.txt_details_name)
  GothamTextView mTxtDetailName;
  @BindView(R.id.txt_license_warning)
  GothamTextView mTxtWarning;
  @BindView(R.id.txt_details_value)
  GothamTextView mTxtDetailValue;
  @BindView(R.id.btn_license_share)
  GothamButton mBtnLicenseShare;
  @BindView(R.id.list_item_name)
  RecyclerView mRecyclerView;
  @BindView(R.id.device_header_layout)
  LinearLayout mDeviceHeaderLayout;
  @BindView(R.id.lyt_alert)
  LinearLayout mLytAlert;
  @BindView(R.id.lyt_btn)
  LinearLayout mLytBtn;
  @BindView(R.id.btn_license_revoke)
  GothamButton mBtnLicenseRevoke;
  @BindView(R.id.lyt_scroll_view)
  NestedScrollView mNestedScrollView;
  /**
   * Parsed from the "license_manager_feature" argument; initViews and initAdapter dereference it
   * without a null check, so the fragment needs that argument.
   */
  private LicenceManagerFeature mLicenceManagerFeature;
  private LicenseManagerNameAdapter mLicenceManagerNameAdapter;
  /**
   * Same list object as the feature's device list, also handed to the adapter, so positions in it
   * match adapter positions.
   */
  private List<License> mDeviceList;
  /**
   * Adapter position of the row whose revoke buttons are showing, or -1 when none is selected;
   * showLicenseDialog bounds-checks it before use.
   */
  private int mClickedPosition = -1;
  /**
   * When true the share button is never made visible, and analytics events go under the "login ui"
   * category instead of "settings".
   */
  private boolean mShareBtnDisable = false;
  private String analyticsCategory = "settings";

  /**
   * Set in onAttach only when the host is an AbstractActivity, and cleared in onDetach.
   */
  private AbstractActivity activity;
  private License myLicense;


  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_license_items, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding comes before the UI methods below because they read the bound view fields.
    ButterKnife.bind(this, view);

    // The component needs the host activity's security component, so getCurrentActivity must
    // already return the host here; the presenter receives this fragment as its view only through
    // a weak reference.
    DaggerLicenseManagerComponent.builder()
        .fsSecurityComponent(getCurrentActivity().getFsSecurityComponent())
        .licenseManagerModule(new LicenseManagerModule(new WeakReference<LicenseManagerView>(this)))
        .build()
        .inject(this);

    Bundle bundle = getArguments();

    appAnalytics.logFsScreen(ANALYTICS_LICENSE_MANAGER_SCREEN);

    if (bundle != null) {
      mLicenceManagerFeature = GsonProvider.getInstance().getGson()
          .fromJson(bundle.getString("license_manager_feature"), LicenceManagerFeature.class);
      mShareBtnDisable = bundle.getBoolean("license_share_disable");
    }

    if (mShareBtnDisable) {
      analyticsCategory = ANALYTICS_CATEGORY_LOGIN_UI;
    }

    //Init View
    initViews();

    //Update UI
    updateLicenseUi();

  }

  /**
   * Chooses the header layout. With a non-empty device list it shows the header and a "count of
   * available" text: 2 devices of 5 gives "2" + txt_license_of + "5" and enables sharing, while 3
   * of 3 shows the warning alert and hides the share button. In any other case the texts from
   * initViews stay as they are, except for screen code 304. It then rebuilds the adapter and
   * reloads myLicense, and it runs both from onViewCreated and after each read-all success.
   */
  private void updateLicenseUi() {

    if (mLicenceManagerFeature != null && mLicenceManagerFeature.getDeviceList() != null && !mLicenceManagerFeature.getDeviceList().isEmpty()) {
      mDeviceHeaderLayout.setVisibility(View.VISIBLE);
      int deviceSize = mLicenceManagerFeature.getDeviceList().size();

      // Reset first so that a refresh which drops below the limit clears a warning left by an
      // earlier call.
      mLytAlert.setVisibility(View.GONE);
      mTxtWarning.setVisibility(View.GONE);

      mTxtDetailValue.setText(String.valueOf(deviceSize) + getString(R.string.txt_license_of) + mLicenceManagerFeature.getAvailableLicense());

      // The warning needs the activity for the app label; without an activity, a full quota falls
      // to the else branch and enables the share button instead.
      if (getCurrentActivity() != null && deviceSize == mLicenceManagerFeature.getAvailableLicense()) {
        mLytAlert.setVisibility(View.VISIBLE);
        mTxtWarning
            .setText(String.format(getString(R.string.license_warning_text), getCurrentActivity().getApplicationInfo()
                .loadLabel(getCurrentActivity().getPackageManager())));
        mTxtWarning.setVisibility(View.VISIBLE);
        hideShareBtn();
      } else {
        enableShareBtn();
      }
    } else if (mLicenceManagerFeature != null && mLicenceManagerFeature.getScreen().intValue() == 304) {
      mDeviceHeaderLayout.setVisibility(View.GONE);
      mTxtDetailValue.setText(String.valueOf(0) + getString(R.string.txt_license_of) + mLicenceManagerFeature.getAvailableLicense());
      enableShareBtn();
    }
    initAdapter();

    // myLicense is reloaded on every refresh, so onReadAllSuccess hands the presenter the value
    // read just before.
    String savedLicense = mPref.getPreference("my_license");
    Logger.debug(LicenseManagerDetailFragment.TAG, "My license: " + savedLicense);
    myLicense = GsonProvider.getInstance().getGson().fromJson(savedLicense, License.class);

  }

  /**
   * Only ever makes the button visible; hiding is done by hideShareBtn and by initViews.
   */
  private void enableShareBtn() {
    if (!"vivo".equalsIgnoreCase("oi") && !mShareBtnDisable) {
      mBtnLicenseShare.setVisibility(View.VISIBLE);
    }
  }

  private void hideShareBtn() {
    mBtnLicenseShare.setVisibility(View.GONE);
  }


  @Override
  public void onDetach() {
    // Detaches the presenter from this view before the activity reference is dropped.
    Utils.destroyPresenterView(mPresenter);
    activity = null;
    super.onDetach();
  }

  /**
   * Hides the revoke controls and builds a fresh adapter over the feature's current device list,
   * so the buttons for an earlier selection disappear after a refresh. Nested scrolling is turned
   * off so the list does not scroll on its own inside mNestedScrollView.
   */
  private void initAdapter() {
    mLytBtn.setVisibility(View.GONE);
    mBtnLicenseRevoke.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
    mRecyclerView.setNestedScrollingEnabled(false);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.setItemAnimator(null);
    mDeviceList = mLicenceManagerFeature.getDeviceList();
    mLicenceManagerNameAdapter = new LicenseManagerNameAdapter(mDeviceList, this);
    mRecyclerView.setAdapter(mLicenceManagerNameAdapter);

  }

  /**
   * Runs before updateLicenseUi. For screens 305, 306 and 310 it sets the fixed header value and
   * hides sharing, but updateLicenseUi overwrites that text and may show the share button again
   * when the device list is non-empty.
   */
  private void initViews() {
    mToolbar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
    TextView mToolbarTitlePrim = (TextView) mToolbar.findViewById(R.id.toolbar_title_prim);
    mToolbarTitlePrim.setText(mLicenceManagerFeature.getFeatureTitle());
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hides the keyboard before handing the back arrow to the activity's back handling.
        UiUtils.hideKeyboard(getCurrentActivity(), v);
        getCurrentActivity().onBackPressed();
      }
    });

    mTxtDetailValue.setVisibility(View.VISIBLE);

    mTxtDeatil.setText(mLicenceManagerFeature.getDetail());
    mTxtDetailName.setText(mLicenceManagerFeature.getHeaderTitle());

    // These screens show a fixed header value and no share button
    if (mLicenceManagerFeature.getScreen().intValue() == 305 ||
        mLicenceManagerFeature.getScreen().intValue() == 306 ||
        mLicenceManagerFeature.getScreen().intValue() == 310) {
      mTxtDetailValue.setText(mLicenceManagerFeature.getHeaderValue());
      mBtnLicenseShare.setVisibility(View.GONE);
    }

  }

  /**
   * Only a LicenseManagerActivity host reloads data here; any other host gets callback code 191
   * instead. The request carries basic auth, carrier and API version. The progress dialog is shown
   * once the call is issued; without network the no-internet dialog is shown instead.
   */
  private void callReadAllLicense() {
    if (activity instanceof LicenseManagerActivity) {
      Logger.debug(TAG, "Reload license informationo");
      LicenseManagerRequest licenseManagerRequest = new LicenseManagerRequest();
      licenseManagerRequest.setBasicAuth(OblaVo.getBasicLicenseManagerAuth());
      licenseManagerRequest.setCarrier("vivo");
      licenseManagerRequest.setVersion(OblaVo.getApiVersionV2Name());
      if (getCurrentActivity() != null) {
        if (getCurrentActivity().isNetworkAvailable()) {
          mPresenter.get(licenseManagerRequest);
          showDialog();
        } else {
          hideDialog();
          getCurrentActivity().showNoInternetDialog();
        }
      }
    }else {
      activity.onActivityCallback(191,
          null);
    }
  }

  /**
   * Builds the same request as the reload plus the license id; the result arrives in
   * onDeleteSuccess or onDeleteFailure.
   */
  private void callDeleteApi(String licenseId) {
    LicenseManagerRequest licenseManagerRequest = new LicenseManagerRequest();
    licenseManagerRequest.setBasicAuth(OblaVo.getBasicLicenseManagerAuth());
    licenseManagerRequest.setCarrier("vivo");
    licenseManagerRequest.setVersion(OblaVo.getApiVersionV2Name());
    licenseManagerRequest.setLicenseId(licenseId);
    if (getCurrentActivity() != null) {
      if (getCurrentActivity().isNetworkAvailable()) {
        mPresenter.delete(licenseManagerRequest);
      } else {
        hideDialog();
        getCurrentActivity().showNoInternetDialog();
      }
    }
  }


  @SuppressWarnings("unused")
  @OnClick(R.id.btn_license_share)
  public void shareMessage() {
    if (getCurrentActivity() != null) {
      // Sharing is left to the host activity through callback code 311.
      getCurrentActivity().onActivityCallback(311, null);
    }
  }

  /**
   * Clears the checked flag on the model and redraws just that row, so the row and the hidden
   * buttons agree.
   */
  private void cancelLicense(int position) {
    mDeviceList.get(position).setChecked(false);
    mLytBtn.setVisibility(View.GONE);
    mBtnLicenseRevoke.setVisibility(View.GONE);
    mLicenceManagerNameAdapter.notifyItemChanged(position);
  }

  /**
   * Tapping an already-checked row hides the revoke controls and clears the selection. Tapping any
   * other row shows the controls, remembers its position and scrolls: the last row scrolls to the
   * scroll view's bottom coordinate, and other rows scroll to the bottom edge of their own item
   * view. The checked flag itself is not changed here.
   */
  @Override
  public void onItemClicked(int itemPosition, License license,
                            View view) {
    if (getCurrentActivity() != null && license != null) {
      if (license.isChecked()) {
        mLytBtn.setVisibility(View.GONE);
        mBtnLicenseRevoke.setVisibility(View.GONE);
        mClickedPosition = -1;
      } else {
        mLytBtn.setVisibility(View.VISIBLE);
        mBtnLicenseRevoke.setVisibility(View.VISIBLE);
        mClickedPosition = itemPosition;
        if (mDeviceList != null && itemPosition == mDeviceList.size() - 1) {
          adjustScreenToXY(mClickedPosition, mNestedScrollView.getBottom());
        } else {
          adjustScreenToXPos(mClickedPosition, itemPosition);
        }
      }
    }
  }

  /**
   * The scroll is posted with DELAY so it runs after the caller's visibility changes have been
   * queued.
   */
  private void adjustScreenToXY(final int x, final int y) {
    mNestedScrollView.postDelayed(new Runnable() {
      @Override
      public void run() {
        mNestedScrollView.smoothScrollTo(x, y);
      }
    }, DELAY);

  }

  /**
   * The holder lookup happens inside the delayed task, when the list may already have changed; a
   * row that is off screen or gone has no holder, and the scroll is skipped. The mRecyclerView
   * check covers the field having been set to null, as unbind does.
   */
  private void adjustScreenToXPos(final int x, final int position) {
    mNestedScrollView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mRecyclerView != null) {
          RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
          if (holder != null && holder.itemView != null) {
            mNestedScrollView.smoothScrollTo(x, holder.itemView.getBottom());
          }
        }
      }
    }, DELAY);

  }


  /**
   * Logs the delete tap, then, if a row is selected, opens a confirmation dialog that names that
   * device. Confirm dismisses the dialog and deletes the license captured when the dialog opened.
   * Cancel unchecks the row at mClickedPosition as it stands when cancel is pressed.
   */
  @OnClick(R.id.btn_license_revoke)
  public void showLicenseDialog() {

    appAnalytics.logFsEvent(analyticsCategory, ANALYTICS_ACTION, ANALYTICS_LABEL_DELETE);

    // Rejects -1 (nothing selected) and stale positions past the end, for example index 4 after a
    // refresh shrank the list to 3 items.
    if ((mClickedPosition > -1) && (mClickedPosition < mDeviceList.size())) {
      final License toBeDeletedLicense = mDeviceList.get(mClickedPosition);

      if (toBeDeletedLicense.isAdmin()){
        Logger.debug(TAG,"This is users current device cant delete it");
      }
      final FsLicenseRevokeDialog fsLicenseRevokeDialog = new FsLicenseRevokeDialog(getContext(),
          getString(R.string.dialog_license_revoke_title),mDeviceList.get(mClickedPosition).getDeviceName(),
          getString(R.string.dialog_license_revoke_confirm),
          getString(R.string.dialog_license_revoke_cancel));
      // Not cancelable, so the dialog closes only through the confirm or cancel actions below.
      fsLicenseRevokeDialog.setCancelable(false);
      fsLicenseRevokeDialog.setDialogClickListener(new OnDialogClickListener() {
        @Override
        public void onActionSelected(int type, String message) {
        }

        @Override
        public void onActionSelected(int type) {
          // 0: confirm, 1: cancel
          if (type == 0) {

            appAnalytics.logFsEvent(analyticsCategory,ANALYTICS_ACTION, ANALYTICS_LABEL_CONFIRM);

            fsLicenseRevokeDialog.dismiss();
            // The row stays checked and the buttons stay visible until the reload after a
            // successful delete rebuilds the adapter.
            callDeleteApi(toBeDeletedLicense.getLicenseId());
          } else if (type == 1) {
            appAnalytics.logFsEvent(analyticsCategory,ANALYTICS_ACTION, ANALYTICS_LABEL_CANCEL);

            cancelLicense(mClickedPosition);
            fsLicenseRevokeDialog.dismiss();

          }
        }
      });
      fsLicenseRevokeDialog.show();
    }

  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof AbstractActivity) {
      activity = (AbstractActivity) context;
    }
  }

  /**
   * These three presenter callbacks only toggle the progress dialog; a failed revoke is logged and
   * nothing else.
   */
  @Override
  public void onRequestSubmit() {
    showDialog();
  }

  @Override
  public void onRequestComplete(String message) {
    hideDialog();
  }

  @Override
  public void onRequestError(String error) {
    hideDialog();
    Logger.error(TAG, "Error: License not revoked");
  }

  /**
   * A null response or null list skips the cache and UI refresh, yet the dialog below is still
   * shown. With data, the response is cached under the read-all key, the device list is replaced
   * and the screen is rebuilt before the presenter marks the admin device from myLicense.
   */
  @Override
  public void onReadAllSuccess(LicenseResponseData object) {
    if (object != null && object.getLicenseDataList() != null) {
      apiCache.put(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), object);
      mLicenceManagerFeature.setDeviceList(object.getLicenseDataList());
      updateLicenseUi();
      mPresenter.setDeviceAdmin(myLicense, object);
    }
    // The isFinishing check keeps the dialog from being shown on an activity that is closing.
    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
      FsLicenseRevokeDialog fsLicenseRevokeDialog = new FsLicenseRevokeDialog(
          getCurrentActivity(), true);
      fsLicenseRevokeDialog.setCancelable(false);
      fsLicenseRevokeDialog.show();
    }
  }

  @Override
  public void onReadAllFailure(int statusCode) {
    //Nothing to do at moment
  }

  @Override
  public void onShareSuccess() {
    //Nothing to do at moment
  }

  @Override
  public void onShareFailure() {
    //Nothing to do at moment
  }

  @Override
  public void onCreateSuccess(License object) {
    //Nothing to do at moment
  }

  @Override
  public void onCreateFailure(int statusCode) {
    //Nothing to do at moment
  }

  @Override
  public void onUpdateSuccess(LicenseResponseData object) {
    //Nothing to do at moment
  }

  @Override
  public void onUpdateFailure(int statusCode) {
    //Nothing to do at moment
  }

  @Override
  public void onDeleteSuccess(LicenseResponseData object) {
    // Completes the delete flow by reloading every license, so the counts and the list reflect the
    // removal.
    callReadAllLicense();
  }

  @Override
  public void onDeleteFailure(int statusCode) {
    //Nothing to do at moment
  }

  @Override
  public void onReadUserSuccess(LicenseResponseData object) {
    //Nothing to do at moment
  }

  @Override
  public void onReadUserFailure() {
    //Nothing to do at moment
  }
}

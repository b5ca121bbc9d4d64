/*
 * Shows the license-manager screen: a list of feature rows, each with a title, an icon and a
 * used-license count. Once its view exists, it binds and sets up the toolbar and list, then
 * injects its presenter, cache and preferences. It then builds the rows at once from a cached
 * license response, or asks the presenter to fetch one and builds them when onReadAllSuccess
 * arrives. Rows are three fixed entries plus optional ones picked from a cached package-plan map,
 * and rows with an empty title are dropped before they reach the adapter. Taps become numbered
 * callbacks on the host activity, and the presenter's request events show and hide a progress
 * dialog.
 */
package br.com.oblavo.ui.licensemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.di.component.DaggerLicenseManagerComponent;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.LicenseManagerRequest;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.rest.response.fs.PackagePlan;
import br.com.oblavo.rest.response.fs.StorageData;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.licensemanager.activity.LicenseManagerActivity;
import br.com.oblavo.ui.licensemanager.adapter.LicenseManagerAdapter;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.models.LicenseManagerItem;
import br.com.oblavo.utils.FileUtils;
import br.com.oblavo.utils.FlavorsUtil;
import br.com.oblavo.utils.PackagePlanUtils;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Serves both as the list's click listener and as the presenter's view, so the presenter reports
 * back through the callbacks below.
 */
public final class LicenseManagerFragment extends AbstractFragment implements OnItemClickListener<Object>,
        LicenseManagerView {

    private static final String TAG = "LicenseManagerFragment";

    /**
     * Stripped from the size text FileUtils returns, so the cloud title shows the quota without
     * spaces.
     */
    private static final String SPACE_STR = " ";

    /**
     * Shown as the used count when the plan gives no value for a feature; see getLicenseUsed.
     */
    private static final String HIPHEN_STR = "-";

    /**
     * Stays null until ButterKnife.bind runs in onViewCreated.
     */
    @BindView(R.id.list_license_manager)
    RecyclerView listAppLicenseManager;

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    /**
     * Injected fields cannot be private, because the members injector assigns them directly; they
     * stay null until the component in onViewCreated has run.
     */
    @Inject
    LicenseManagerPresenter mLicenseManagerPresenter;

    @Inject
    ApiCache apiCache;

    /**
     * Comes from the cache or from onReadAllSuccess; initAdapter needs it non-null because the
     * security row reads its license quantity.
     */
    private LicenseResponseData mLicenseResponseData;

    /**
     * Read from the cache at view creation and may be null when nothing is cached.
     */
    private PackageInfoData mPackageInfoData;


    @Inject
    AppPref mPref;

    /**
     * Holds the rows currently shown and is replaced on each initAdapter call; onItemClicked
     * ignores taps while it is null.
     */
    private List<LicenseManagerItem> mLicenseManagerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false), since the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_license_manager, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Binding must come before initViews, which dereferences toolbar and
        // listAppLicenseManager.
        ButterKnife.bind(this, v);
        initViews();

        // Injection must happen before the cache reads and the presenter call below. The module
        // gets the fragment only through a weak reference, so the objects it builds do not keep
        // the fragment reachable.
        DaggerLicenseManagerComponent.builder().fsSecurityComponent(getCurrentActivity().getFsSecurityComponent())
                .licenseManagerModule(new LicenseManagerModule(new WeakReference<>(this))).build().inject(this);
        // The request is built on every view creation but sent only when no license response is
        // cached.
        LicenseManagerRequest licenseManagerRequest = new LicenseManagerRequest();
        licenseManagerRequest.setBasicAuth(OblaVo.getBasicLicenseManagerAuth());
        licenseManagerRequest.setCarrier("vivo");
        licenseManagerRequest.setVersion(OblaVo.getApiVersionV2Name());


        // The license list and the package info are read from the cache. A cached license
        // response skips the network request entirely.
        mLicenseResponseData = (LicenseResponseData) apiCache.get(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(),
                LicenseResponseData.class);
        mPackageInfoData = (PackageInfoData) apiCache.get(ApiCache.ApiName.Companion.getPACKAGE_INFO(), PackageInfoData.class);
        // A cached response builds the list at once, even if mPackageInfoData is still null.
        if (mLicenseResponseData != null) {
            initAdapter();
        } else {
            // With no host activity, nothing is requested or shown. Without a network, a
            // no-internet dialog appears and the list gets no adapter.
            if (getCurrentActivity() != null) {
                if (getCurrentActivity().isNetworkAvailable()) {
                    mLicenseManagerPresenter.get(licenseManagerRequest);
                } else {
                    getCurrentActivity().showNoInternetDialog();
                }
            }
        }
    }


    /**
     * Builds the row list and installs a new adapter, discarding earlier rows and adapter. Both
     * callers reach it only with mLicenseResponseData non-null, which
     * getData("license_manager_security") requires.
     */
    private void initAdapter() {
        mLicenseManagerList = new ArrayList<>();
        // Unchecked cast of the app cache's package-plan map, keyed by feature name. When the map
        // is absent, only the three fixed rows are built.
        Map<String, PackagePlan> data = (Map<String, PackagePlan>) AppCache.getInstance().get("app_cache:package_plan");
        mLicenseManagerList.add(getData("license_manager_plan"));
        mLicenseManagerList.add(getData("license_manager_header"));
        mLicenseManagerList.add(getData("license_manager_security"));

        if (data != null) {
            // Optional rows follow plan, header and security in the map's iteration order. For
            // example, backup available plus wifi available with licenseUsed "2" adds a cloud row
            // and a Wi-Fi VPN row showing "2". Keys match ignoring case, and unavailable features
            // or other keys add nothing.
            for (Map.Entry<String, PackagePlan> planEntry : data.entrySet()) {
                String key = planEntry.getKey();
                PackagePlan planValues = planEntry.getValue();
                Logger.debug(TAG, "key : " + key + " value : " + planValues.isAvailable());
                if (key.equalsIgnoreCase("backup") && planValues.isAvailable()) {
                    mLicenseManagerList.add(getData("license_manager_cloud"));
                } else if (key.equalsIgnoreCase("wifi") && planValues.isAvailable()) {
                    mLicenseManagerList.add(getParentalAndWifiData("license_manager_wifi_vpn",
                           getLicenseUsed(data.get("wifi").getLicenseUsed())));
                } else if (key.equalsIgnoreCase("parental") && planValues.isAvailable() && !FlavorsUtil.Companion.isVivoB2B()) {
                    mLicenseManagerList.add(getParentalAndWifiData("license_manager_parental",
                            getLicenseUsed(data.get("parental").getLicenseUsed())));
                }
            }
        }

        // Items without a title are not shown
        List<LicenseManagerItem> list = new ArrayList<>(mLicenseManagerList);
        for (LicenseManagerItem item : list) {
            if (item != null && TextUtils.isEmpty(item.getFieldTitle())) {
                mLicenseManagerList.remove(item);
            }
        }

        LicenseManagerAdapter mAdapter = new LicenseManagerAdapter(mLicenseManagerList);
        // Passing the fragment as listener routes taps to onItemClicked.
        mAdapter.setListener(LicenseManagerFragment.this);
        listAppLicenseManager.setAdapter(mAdapter);

    }

    /**
     * Turns the plan's used-license text into what the row shows. Null or empty gives "-", and an
     * all-digit string is returned unchanged ("12" gives "12"). Otherwise the last character is
     * kept if it is a digit ("x/5" gives "5"), and "0" is returned if not ("abc" gives "0").
     */
    private String getLicenseUsed(String licenseUsed){
        if(!TextUtils.isEmpty(licenseUsed)){
            if(TextUtils.isDigitsOnly(licenseUsed)){
                return licenseUsed;
            }else{
                // Only the final character is looked at, so "x12" yields "2", not "12".
                int startIndex = licenseUsed.length() -1;
                String licenseUsedStr =  licenseUsed.substring(startIndex);
                char licenseUsedChar = licenseUsedStr.charAt(0);
                if(Character.isDigit(licenseUsedChar)){
                    return licenseUsedStr;
                }
                return "0";
            }
        }
        return HIPHEN_STR;
    }

    /**
     * Builds a parental or Wi-Fi VPN row showing licenseUsed. Any other field returns an item with
     * no field title, which initAdapter then removes.
     */
    private LicenseManagerItem getParentalAndWifiData(String field, String licenseUsed) {
        LicenseManagerItem item = new LicenseManagerItem();
        if (TextUtils.equals(field, "license_manager_parental")) {
            item.setTitle("license_manager_parental");
            item.setFieldTitle(getString(R.string.license_parental_control));
            item.setFieldValue(licenseUsed);
            item.setImage(R.drawable.ic_interim_cloud_parental);

        } else if (TextUtils.equals(field, "license_manager_wifi_vpn")) {
            item.setTitle("license_manager_wifi_vpn");
            item.setFieldTitle(getString(R.string.license_wifi_vpn));
            item.setFieldValue(licenseUsed);
            item.setImage(R.drawable.ic_interim_wifi_vpn);
        }
        return item;
    }

    private List<LicenseManagerItem> getTIMPackageData() {
        List<LicenseManagerItem> timLicenseItemList = new ArrayList<>();
        if (mPackageInfoData != null) {
            String packageName = mPackageInfoData.getName();

            if (!TextUtils.isEmpty(packageName)) {
                packageName = packageName.toLowerCase();
                packageName = packageName.trim();

                if (TextUtils.equals(packageName, "tim protect essencial")
                        || TextUtils.equals(packageName, "tim protect premium")) {
                    timLicenseItemList.add(getPackageData("license_manager_wifi_vpn", 3));

                } else if (TextUtils.equals(packageName, "tim protect familia")) {
                    timLicenseItemList.add(getPackageData("license_manager_wifi_vpn", 5));
                    timLicenseItemList.add(getPackageData("license_manager_parental", 3));

                } else if (TextUtils.equals(packageName, "tim protect familia premium")) {
                    timLicenseItemList.add(getPackageData("license_manager_wifi_vpn", 5));
                    timLicenseItemList.add(getPackageData("license_manager_parental", 5));
                }
            }
        }

        return timLicenseItemList;
    }

    private LicenseManagerItem getPackageData(String field, int licenseUsed) {
        LicenseManagerItem item = new LicenseManagerItem();
        if (TextUtils.equals(field, "license_manager_parental")) {
            item.setTitle("license_manager_parental");
            item.setFieldTitle(getString(R.string.license_parental_control));
            item.setFieldValue(Integer.toString(licenseUsed));
            item.setImage(R.drawable.ic_interim_cloud_parental);

        } else if (TextUtils.equals(field, "license_manager_wifi_vpn")) {
            item.setTitle("license_manager_wifi_vpn");
            item.setFieldTitle(getString(R.string.license_wifi_vpn));
            item.setFieldValue(Integer.toString(licenseUsed));
            item.setImage(R.drawable.ic_interim_wifi_vpn);
        }
        return item;
    }

    /**
     * Builds one row by key. The plan row shows the package name, the header row holds column
     * labels, the security row shows the total license quantity, and the cloud row puts storage in
     * its title. Unrecognised keys yield a row without a title.
     */
    private LicenseManagerItem getData(String field) {
        LicenseManagerItem item = new LicenseManagerItem();
        if (TextUtils.equals(field, "license_manager_plan")) {
            item.setTitle("license_manager_plan");
            item.setFieldTitle(getString(R.string.license_package_plan));
            // The package info is read afresh from the cache rather than from mPackageInfoData. A
            // destroyed cache or a missing entry leaves the value empty, but the title is still
            // set, so the row is kept.
            if (!apiCache.isDestroyed()) {
                PackageInfoData packageInfoData = (PackageInfoData) apiCache.get(ApiCache.ApiName.Companion.getPACKAGE_INFO(),
                        PackageInfoData.class);
                if (packageInfoData != null) {
                    item.setFieldValue(packageInfoData.getName());
                } else {
                    item.setFieldValue("");
                }
            } else {
                item.setFieldValue("");
            }
        } else if (TextUtils.equals(field, "license_manager_header")) {
            item.setTitle("license_manager_header");
            item.setFieldTitle(getString(R.string.license_features));
            // This row's value is a column heading, not a count.
            item.setFieldValue(getString(R.string.license_licenses_used));

        } else if (TextUtils.equals(field, "license_manager_security")) {
            item.setTitle("license_manager_security");
            item.setFieldTitle(getString(R.string.license_security));
            Logger.debug(TAG, "License quantity: " + mLicenseResponseData.getLicenseQuantity());
            // Dereferences mLicenseResponseData, so this branch needs it non-null.
            item.setFieldValue(Integer.toString(mLicenseResponseData.getLicenseQuantity()));
            item.setImage(R.drawable.ic_interim_shield);

        } else if (TextUtils.equals(field, "license_manager_cloud")) {
            item.setTitle("license_manager_cloud");
            // Null when no storage response is cached.
            StorageData storageData = (StorageData) apiCache.get(ApiCache.ApiName.Companion.getCLOUD_STORAGE(),
                    StorageData.class);
            if (TextUtils.equals("vivo", "vivo")) {
                // Unlimited storage puts the unlimited label into the title. Otherwise the title
                // gets the FileUtils-formatted quota with spaces removed, or "0GB" when no storage
                // data is cached.
                if(PackagePlanUtils.isStorageUnlimited()){
                    item.setFieldTitle(String.format(getString(R.string.license_cloud_storage),
                            getString(R.string.unlimited)));
                }else{
                    item.setFieldTitle(String.format(getString(R.string.license_cloud_storage), storageData != null ?
                            FileUtils.getFileSize(storageData.getQuota()).replace(SPACE_STR, "") : "0GB"));
                }
            } else {
                item.setFieldTitle(String.format(getString(R.string.license_cloud_storage), ""));
            }

            if (!TextUtils.equals("vivo", "vivo")) {
                item.setFieldValue(storageData != null ?
                        FileUtils.getFileSize(storageData.getQuota()).replace(SPACE_STR, "") : HIPHEN_STR);
            }

            item.setImage(R.drawable.ic_interim_cloud_storage);
        } else if (mPackageInfoData != null) {
            if (TextUtils.equals(field, "license_manager_parental")
                    && Utils.isPackageAvailable(mPackageInfoData.getPackages(), "parental")) {
                item.setTitle("license_manager_parental");
                item.setFieldTitle(getString(R.string.license_parental_control));
                item.setFieldValue(Integer.toString(mLicenseResponseData.getLicenseQuantity()));
                item.setImage(R.drawable.ic_interim_cloud_parental);

            } else if (TextUtils.equals(field, "license_manager_wifi_vpn")
                    && Utils.isPackageAvailable(mPackageInfoData.getPackages(), "wifi")) {
                item.setTitle("license_manager_wifi_vpn");
                item.setFieldTitle(getString(R.string.license_wifi_vpn));
                item.setFieldValue(Integer.toString(mLicenseResponseData.getLicenseQuantity()));
                item.setImage(R.drawable.ic_interim_wifi_vpn);
            }
        }

        return item;
    }

    private LicenseManagerItem getTIMData(String field) {
        LicenseManagerItem item = new LicenseManagerItem();
        if (mLicenseResponseData != null) {

            if (TextUtils.equals(field, "license_manager_parental")) {
                item.setTitle("license_manager_parental");
                item.setFieldTitle(getString(R.string.license_parental_control));
                item.setFieldValue(Integer.toString(mLicenseResponseData.getLicenseQuantity()));
                item.setImage(R.drawable.ic_interim_cloud_parental);

            } else if (TextUtils.equals(field, "license_manager_wifi_vpn")) {
                item.setTitle("license_manager_wifi_vpn");
                item.setFieldTitle(getString(R.string.license_wifi_vpn));
                item.setFieldValue(Integer.toString(mLicenseResponseData.getLicenseQuantity()));
                item.setImage(R.drawable.ic_interim_wifi_vpn);
            }
        }

        return item;
    }


    private void initViews() {
        // The back arrow defers to the activity's own back handling.
        toolbar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
        ((TextView) toolbar.findViewById(R.id.toolbar_title_prim)).setText(getString(R.string.title_license_manager));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentActivity().onBackPressed();
            }
        });

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring.
        listAppLicenseManager.setHasFixedSize(true);
        listAppLicenseManager.setLayoutManager(new LinearLayoutManager(getContext()));
        listAppLicenseManager.setItemAnimator(new DefaultItemAnimator());


    }

    /**
     * Maps the tapped row's key (item.toString(), expected to be a row title such as
     * "license_manager_cloud") to a numbered callback on the host activity. Keys match ignoring
     * case; plan, header and unrecognised keys do nothing.
     */
    @Override
    public void onItemClicked(int position, Object item, View v) {
        if (getCurrentActivity() == null) {
            return;
        }
        if (mLicenseManagerList == null) {
            return;
        }

        // Drops positions at or past the row count; with 5 rows, position 5 is ignored.
        if(mLicenseManagerList.size() > position){

        String selectedItem = item.toString();
        if (!TextUtils.isEmpty(selectedItem)) {

            if (selectedItem.equalsIgnoreCase("license_manager_security")) {
                // Each key has its own code (304 security, 305 cloud, 310 Wi-Fi VPN, 306
                // parental), and the key itself is passed along.
                getCurrentActivity().onActivityCallback(304, "license_manager_security");
            } else if (selectedItem.equalsIgnoreCase("license_manager_cloud")) {
                getCurrentActivity().onActivityCallback(305, "license_manager_cloud");
            } else if (selectedItem.equalsIgnoreCase("license_manager_wifi_vpn")) {
                getCurrentActivity().onActivityCallback(310, "license_manager_wifi_vpn");
            } else if (selectedItem.equalsIgnoreCase("license_manager_parental")) {
                getCurrentActivity().onActivityCallback(306, "license_manager_parental");
            }

        }}
    }

    @Override
    public void onReadAllSuccess(LicenseResponseData response) {
        Logger.debug(TAG, "success : " + response);
        mLicenseResponseData = response;
        String licenseString = mPref.getPreference("my_license");
        License myLicense = GsonProvider.getInstance().getGson().fromJson(licenseString, License.class);
        mLicenseManagerPresenter.setDeviceAdmin(myLicense, mLicenseResponseData);
        // The list is built only while the fragment is hosted by LicenseManagerActivity; a null
        // response shows an error toast and leaves the screen instead.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof LicenseManagerActivity) {
            if (response != null) {
                initAdapter();
            } else {
                UiUtils.showToastMessage(getCurrentActivity(), "Something went wrong!");
                getCurrentActivity().onBackPressed();
            }
        }


    }

    @Override
    public void onReadAllFailure(int code) {
        Logger.debug(TAG, "fail");
    }

    @Override
    public void onRequestSubmit() {
        // The dialog shown here is hidden again by onRequestComplete or onRequestError.
        showDialog();
    }


    @Override
    public void onCreateSuccess(License response) {

    }

    @Override
    public void onCreateFailure(int code) {

    }

    @Override
    public void onReadUserSuccess(LicenseResponseData dataList) {

    }

    @Override
    public void onReadUserFailure() {

    }

    @Override
    public void onUpdateSuccess(LicenseResponseData dataList) {

    }

    @Override
    public void onUpdateFailure(int code) {

    }

    @Override
    public void onDeleteSuccess(LicenseResponseData response) {

    }

    @Override
    public void onDeleteFailure(int code) {

    }


    @Override
    public void onRequestComplete(String message) {
        hideDialog();
    }


    @Override
    public void onRequestError(String error) {
        // Hides the dialog, reports a generic error through the activity when attached, and logs
        // the text.
        hideDialog();
        if (getCurrentActivity() != null) {
            getCurrentActivity().showUnknownEventHappened();
        }
        Logger.error(TAG, "Error: " + error);

    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public void onShareFailure() {

    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach, so the presenter is torn down while the fragment is still
        // attached.
        Utils.destroyPresenterView(mLicenseManagerPresenter);
        super.onDetach();
    }
}

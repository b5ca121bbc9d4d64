/*
 * Shows the license management screens. onCreate loads cached license data and puts the list
 * fragment in the container. Fragments then call back through onActivityCallback with a position
 * code that picks a feature. For each feature, a builder assembles a LicenceManagerFeature from
 * apiCache and AppCache entries, and Gson turns it into JSON stored under license_manager_feature
 * in the detail fragment's arguments. mLicenseResponseData is the shared state, reloaded from the
 * cache before each navigation so the builders read the latest cached values.
 */
package br.com.oblavo.ui.licensemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.R;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.rest.response.fs.PackagePlan;
import br.com.oblavo.rest.response.fs.StorageData;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerDetailFragment;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerFragment;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerShareFragment;
import br.com.oblavo.ui.models.LicenceManagerFeature;
import br.com.oblavo.utils.CollectionUtils;
import br.com.oblavo.utils.FileUtils;
import br.com.oblavo.utils.PackagePlanUtils;

import butterknife.ButterKnife;

import java.util.Map;

public final class LicenseManagerActivity extends AbstractActivity implements LicenseManagerView {

    // TAG
    private static final String TAG = LicenseManagerActivity.class.getSimpleName();
    /**
     * Cached read-all license response, read by every builder. It may be null, so getSecurityData
     * and getParentalAndWifiData check it before use.
     */
    private LicenseResponseData mLicenseResponseData;
    /**
     * Fallback text used in getCloudData for the title, the detail and both sides of the header
     * when no storage data is cached.
     */
    private static final String ZERO_GIGA = "0GB";
    /**
     * Removed from the formatted file sizes so values such as a quota read without an inner space.
     */
    private static final String SPACE_STR=" ";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_container);
        ButterKnife.bind(this);
        // Runs before any fragment is added so the license field is filled before the first
        // callback can reach a builder.
        initStoredLicenseManager();
        addFragment(R.id.fragment_container, new LicenseManagerFragment(), LicenseManagerFragment.class.getSimpleName(),
                false);
    }

    private void initStoredLicenseManager(){
        // apiCache is the inherited field that LicenseManagerActivity_MembersInjector sets through
        // AbstractActivity_MembersInjector.
        mLicenseResponseData = (LicenseResponseData) apiCache.get(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), LicenseResponseData.class);

        PackageInfoData packageInfoData = (PackageInfoData) apiCache.get(ApiCache.ApiName.Companion.getPACKAGE_INFO(), PackageInfoData.class);

        // The loop runs only when package info is cached and its package list is not empty.
        if (packageInfoData != null && !CollectionUtils.isEmpty(packageInfoData.getPackages())) {

        for (br.com.oblavo.rest.response.fs.Package aPackage : packageInfoData.getPackages()){

            if(aPackage.getType().equalsIgnoreCase("parental")){
                br.com.oblavo.rest.response.fs.Package parentalPackage =new br.com.oblavo.rest.response.fs.Package();
                parentalPackage.setApk(parentalPackage.getApk());

            }else if(aPackage.getType().equalsIgnoreCase("wifi")) {
                br.com.oblavo.rest.response.fs.Package wifiPackage = new br.com.oblavo.rest.response.fs.Package();
                wifiPackage.setApk(aPackage.getApk());
            }
        }
      }
    }

    @Override
    protected String getToolbarPrimaryTitle() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK is handled. A null intent returns early, and a
        // missing extra reads as -1, which matches no case.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data == null) return;
            switch (data.getIntExtra("EXTRA_CONTACT_CHANNEL_RETURN", -1)) {
                case 2:
                    checkHelpDeskAvailable();
                    break;
            }

        }
    }

    @Override
    public void onActivityCallback(int fragmentPosition, Object params) {
        // Reloads the license field from the cache so the builder below works on current data, not
        // on what was read in onCreate.
        initStoredLicenseManager();
        Bundle args = new Bundle();
        args.putBoolean("license_share_disable", false);

        LicenseManagerDetailFragment fragment = new LicenseManagerDetailFragment();
        // The position codes 304, 305, 310 and 306 equal the screen values the builders set, so
        // the detail fragment gets a feature whose screen matches the code that chose it.
        if (fragmentPosition == 304) {
            args.putString("license_manager_feature",
                    GsonProvider.getInstance().getGson().toJson(getSecurityData()));
            // With getSecurityData returning null, Gson writes the JSON text "null" under the key.
            fragment.setArguments(args);

        } else if (fragmentPosition == 305) {
            args.putString("license_manager_feature",
                    GsonProvider.getInstance().getGson().toJson(getCloudData()));
            fragment.setArguments(args);

        } else if (fragmentPosition == 310) {
            args.putString("license_manager_feature",
                    GsonProvider.getInstance().getGson().toJson(getParentalAndWifiData("wifi")));
            fragment.setArguments(args);

        } else if (fragmentPosition == 306) {
            args.putString("license_manager_feature",
                    GsonProvider.getInstance().getGson().toJson(getParentalAndWifiData("parental")));
            fragment.setArguments(args);

        }  else if (fragmentPosition == 311) {
            // The share screen is added on top rather than replacing, and the early return skips
            // the detail replace below. Any code not matched above still replaces with a detail
            // fragment whose arguments were never set.
            addFragment(R.id.fragment_container, new LicenseManagerShareFragment(),
                    LicenseManagerShareFragment.class.getSimpleName(), true);
            return;
        }

        replaceFragment(R.id.fragment_container, fragment, LicenseManagerDetailFragment.class.getSimpleName(), true);
    }


    private LicenceManagerFeature getParentalAndWifiData(String key) {
        LicenceManagerFeature licenseFeature=new LicenceManagerFeature();

        // An unchecked cast of the AppCache entry, looked up by the feature key, "wifi" or
        // "parental".
        Map<String, PackagePlan> stringPackagePlanMap = (Map<String, PackagePlan>) AppCache.getInstance().get("app_cache:package_plan");
        // On any missing input this returns an empty feature rather than null, so the caller still
        // serializes an object.
        if (getResources() == null|| mLicenseResponseData == null || TextUtils.isEmpty(key) || stringPackagePlanMap == null || stringPackagePlanMap.get(key) == null) {
            return licenseFeature;
        }

        String licenseUsedStr = stringPackagePlanMap.get(key).getLicenseUsed();
        int licenseUsed = 0;
        try {
            if (!TextUtils.isEmpty(licenseUsedStr)) {
                // Only the last character of licenseUsed is parsed. For example, "2 de 5" gives
                // "5", which gives 5. A value ending in a space trims to "", which throws, so the
                // count stays 0.
                licenseUsed = Integer.parseInt(licenseUsedStr.substring(licenseUsedStr.length() - 1).trim());
            }
        } catch (NumberFormatException nan) {
            // A parse failure is logged and the count keeps its default of 0.
            Logger.debug(TAG, "license used is not a number");
        }

        if (key.equalsIgnoreCase("wifi")) {
            licenseFeature.setScreen(310);
            licenseFeature.setFeatureTitle(getString(R.string.license_wifi_vpn));
            if ("vivo".equalsIgnoreCase("vivo")) {
                licenseFeature.setDetail(
                        String.format(getString(R.string.license_item_wifi_vpn_details), String.valueOf(mLicenseResponseData.getLicenseQuantity())));
            }else{
                licenseFeature.setDetail(
                        String.format(getString(R.string.license_item_wifi_vpn_details), getResources().getQuantityString(R.plurals.license_available_number, licenseUsed, licenseUsed)));
            }
            licenseFeature.setHeaderTitle(getString(R.string.license_item_licenses_used));
            // The header shows the parsed count, so it reads "0" when the plan value is empty or
            // its last character is not a digit.
            licenseFeature.setHeaderValue(String.valueOf(licenseUsed));


        } else if (key.equalsIgnoreCase("parental")) {
            licenseFeature.setScreen(306);
            licenseFeature.setFeatureTitle(getString(R.string.license_parental_control));
            if ("vivo".equalsIgnoreCase("vivo")) {
                licenseFeature.setDetail(
                        String.format(getString(R.string.license_item_parental_details), String.valueOf(mLicenseResponseData.getLicenseQuantity())));
            }else {
                licenseFeature.setDetail(
                        String.format(getString(R.string.license_item_parental_details),
                                getResources().getQuantityString(R.plurals.license_available_number, licenseUsed, licenseUsed)));
            }

            licenseFeature.setHeaderTitle(getString(R.string.license_itens_quantity_licenses));
            // Same parsed count as the wifi case. Only the header title string differs.
            licenseFeature.setHeaderValue(String.valueOf(licenseUsed));
        }


        return licenseFeature;

    }

    /**
     * Unlike the other builders, this returns null when resources or license data are missing.
     */
    private LicenceManagerFeature getSecurityData() {
        if (getResources() == null|| mLicenseResponseData == null ) {
            return null;
        }

        LicenceManagerFeature licenseFeature=new LicenceManagerFeature();
        licenseFeature.setScreen(304);
        licenseFeature.setFeatureTitle(getString(R.string.license_security));
        if ("vivo".equalsIgnoreCase("vivo")) {
            licenseFeature.setDetail(
                    String.format(getString(R.string.license_item_security_details), String.valueOf(mLicenseResponseData.getLicenseQuantity())));
        }else {
            licenseFeature.setDetail(
                    String.format(getString(R.string.license_item_security_details),
                            getResources().getQuantityString(R.plurals.license_used_number, mLicenseResponseData.getLicenseQuantity(), mLicenseResponseData.getLicenseQuantity())));
        }
        licenseFeature.setHeaderTitle(getString(R.string.license_item_licenses_used));
        // The available count and the device list both come straight from the cached read-all
        // response.
        licenseFeature.setAvailableLicense(mLicenseResponseData.getLicenseQuantity());
        licenseFeature.setDeviceList(mLicenseResponseData.getLicenseDataList());
        return licenseFeature;
    }

    /**
     * The screen code and header title are set first so both stay the same whether or not storage
     * data is cached.
     */
    private LicenceManagerFeature getCloudData() {
        LicenceManagerFeature licenseFeature=new LicenceManagerFeature();
        licenseFeature.setScreen(305);
        licenseFeature.setHeaderTitle(getString(R.string.license_item_total_space_used));
        StorageData storageData = (StorageData) apiCache.get(ApiCache.ApiName.Companion.getCLOUD_STORAGE(), StorageData.class);

        if (storageData != null) {
            // Used space is the quota minus the free space
            long free = storageData.getFree();
            long quota = storageData.getQuota();
            // For example, a quota of 10 GB with 4 GB free gives 6 GB used.
            long used = quota - free;
            // The formatted quota, without its space, is reused in the title, the detail and the
            // header denominator.
            String gigas = FileUtils.getFileSize(quota).replace(SPACE_STR, "");
            if (TextUtils.equals("vivo", "hero")) {
                licenseFeature.setFeatureTitle(String.format(getString(R.string.license_cloud_storage), gigas));
            }else{
                licenseFeature.setFeatureTitle(String.format(getString(R.string.license_cloud_storage), ""));
            }

            // Detail shows the quota except for the vivo flavor
            if (TextUtils.equals("vivo", "vivo")) {
                licenseFeature.setDetail(String.format(getString(R.string.license_item_cloud_details), ""));
            } else {
                licenseFeature.setDetail(String.format(getString(R.string.license_item_cloud_details), gigas));
            }

            // Sync unlimited
            if (TextUtils.equals("vivo", "vivo") && PackagePlanUtils.isStorageUnlimited()) {
                licenseFeature.setHeaderValue(getString(R.string.sync_unlimited));
            } else {
                // If getFileSize returned "6 GB" and "10 GB", the header would read "6GB/10GB".
                licenseFeature.setHeaderValue(FileUtils.getFileSize(used).replace(SPACE_STR, "") + "/" + gigas);
            }
        } else {
            // With no cached storage, the title and detail show the zero text, and the header
            // becomes "0GB/0GB".
            licenseFeature.setFeatureTitle(String.format(getString(R.string.license_cloud_storage), ZERO_GIGA));
            licenseFeature.setDetail(String.format(getString(R.string.license_item_cloud_details), ZERO_GIGA));
            licenseFeature.setHeaderValue(ZERO_GIGA + "/" + ZERO_GIGA);
        }
        return licenseFeature;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSupportFragmentManager().popBackStack();
        }
    }


    /**
     * These LicenseManagerView callbacks have no bodies, so any result delivered through them
     * leaves the screen unchanged.
     */
    @Override
    public void onCreateSuccess(License license) {
    }

    @Override
    public void onCreateFailure(int status) {
    }

    @Override
    public void onReadAllSuccess(LicenseResponseData arg) {
    }

    @Override
    public void onReadAllFailure(int status) {
    }

    @Override
    public void onReadUserSuccess(LicenseResponseData arg) {
    }

    @Override
    public void onReadUserFailure() {
    }

    @Override
    public void onUpdateSuccess(LicenseResponseData arg) {
    }

    @Override
    public void onUpdateFailure(int status) {
    }

    @Override
    public void onDeleteSuccess(LicenseResponseData arg) {
    }

    @Override
    public void onDeleteFailure(int status) {
    }

    @Override
    public void onShareSuccess() {
    }

    @Override
    public void onShareFailure() {
    }

    @Override
    public void onRequestSubmit() {
    }

    @Override
    public void onRequestComplete(String status) {
    }

    @Override
    public void onRequestError(String message) {
    }
}

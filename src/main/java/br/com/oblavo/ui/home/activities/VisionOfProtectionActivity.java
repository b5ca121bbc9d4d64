/*
 * Hosts the protection screen's fragment and serves as its navigation and VPN callback target.
 * When the fragment reports a tap through onActivityCallback, the activity builds an
 * InterimFeature for cloud, VPN or parental, turns it into JSON with the shared Gson and passes it
 * to InterimActivity, while the security entry opens VivoSecurityActivity. VPN presenter callbacks
 * and activity results go on to whatever VisionOfProtectionFragment sits in the container. A
 * progress dialog field is shared by showVpnLoader, the success callbacks that relabel it, and
 * hideVpnLoader, so showVpnLoader has to run before onProvisionSuccess or onLoginSuccess.
 */
package br.com.oblavo.ui.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.R;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.dialogs.FsProgressInfoDialog;
import br.com.oblavo.ui.home.fragments.VisionOfProtectionFragment;
import br.com.oblavo.ui.interim.activity.InterimActivity;
import br.com.oblavo.ui.models.InterimFeature;
import br.com.oblavo.ui.models.InterimItem;
import br.com.oblavo.utils.PackagePlanUtils;

import fs.security.vpn.exceptionmanager.VpnClientException;
import fs.security.vpn.utils.VpnState;

import java.util.ArrayList;
import java.util.List;

public final class VisionOfProtectionActivity extends AbstractActivity implements FsVpnPresenter.FsVpnCallback {
    private static final String TAG = VisionOfProtectionFragment.class.getSimpleName();

    /**
     * Request code that onActivityResult compares against the overlay-drawing permission request.
     */
    private static final int SYSTEM_OVERLAY_DRAW_PERMISSION = 102;

    /**
     * Only stored and returned through the accessors below; nothing else in this class reads it.
     */
    private boolean mIsVpnPermissionGranted = false;
    /**
     * Replaced by each setAllItems call and then attached to the feature being built, so each
     * feature holds its own list instance.
     */
    private List<InterimItem> mInterimItemsList;
    /**
     * Null until showVpnLoader runs; each showVpnLoader call replaces it with a new dialog.
     */
    private FsProgressInfoDialog vpnLoaderDialog;

    public boolean isVpnPermissionGranted() {
        return mIsVpnPermissionGranted;
    }

    public void setVpnPermissionGranted(boolean isVpnPermissionGranted) {
        mIsVpnPermissionGranted = isVpnPermissionGranted;
    }

    @Nullable
    @Override
    protected String getToolbarPrimaryTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide R.id.fragment_container, because getVisionOfProtectionFragment
        // looks the fragment up by that id.
        setContentView(R.layout.layout_fragment_container);

        // Every later fragment lookup relies on this fragment being the one in fragment_container.
        addFragment(R.id.fragment_container, new VisionOfProtectionFragment(),
                VisionOfProtectionFragment.class.getSimpleName(), false);
    }

    @Override
    public void onActivityCallback(int type, Object data) {
        // One intent serves the three interim cases; the security case builds its own intent and
        // this one is simply not used.
        Intent interimIntent = new Intent(VisionOfProtectionActivity.this,
                InterimActivity.class);

        // type is a string resource id used as a navigation key, or the LOAD_SECURITY constant;
        // any other value does nothing.
        switch (type) {
            case R.string.cloud_storage:
                // The feature travels as a JSON string under SCREEN_DATA, so InterimActivity must
                // read it back into a matching model.
                interimIntent.putExtra(Constants.Interim.SCREEN_DATA,
                        GsonProvider.getInstance().getGson().toJson(setCloudData()));
                startActivity(interimIntent);
                break;
            case R.string.title_secure_vpn:
                interimIntent.putExtra(Constants.Interim.SCREEN_DATA,
                        GsonProvider.getInstance().getGson().toJson(setSecureVpnData()));
                startActivity(interimIntent);
                break;
            case R.string.title_parental_control:
                interimIntent.putExtra(Constants.Interim.SCREEN_DATA,
                        GsonProvider.getInstance().getGson().toJson(setParentalData()));
                startActivity(interimIntent);
                break;
            // Opens the security screen directly, with no extras.
            case Constants.HomeFeatureConst.LOAD_SECURITY:
                Intent vivoIntent = new Intent(VisionOfProtectionActivity.this,
                        VivoSecurityActivity.class);
                startActivity(vivoIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The VPN client asks for its permissions from this activity; the fragment's presenter takes the results.
        VisionOfProtectionFragment fragment = getVisionOfProtectionFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // The overlay permission request's result is only logged.
        if (requestCode == SYSTEM_OVERLAY_DRAW_PERMISSION) {
            Logger.debug(TAG, "Request code is : " + SYSTEM_OVERLAY_DRAW_PERMISSION);
        }
    }

    /**
     * For the VPN card, when the "wifi" plan is unavailable both the description and the image
     * switch to their not-available and lock variants.
     */
    private InterimFeature setSecureVpnData() {
        boolean packageAvailable = PackagePlanUtils.isPackageAvailable("wifi");

        InterimFeature interimFeature = new InterimFeature();
        interimFeature.setAvailability(packageAvailable);
        interimFeature.setDescription(packageAvailable ? getString(R.string.interim_wifi_description) :
                getString(R.string.interim_wifi_not_available_description));
        interimFeature.setFeatures(getString(R.string.interim_wifi_feature_title));
        interimFeature.setTitle(getString(R.string.interim_wifi_title));
        interimFeature.setImage(packageAvailable ? R.drawable.ic_interim_wifi : R.drawable.ic_interim_wifi_lock);
        // Must come before setInterimItem, because it replaces mInterimItemsList with the items
        // for these two arrays.
        setAllItems(R.array.wifi_str_array, R.array.wifi_res_array);
        interimFeature.setInterimItem(mInterimItemsList);
        interimFeature.setUrl(getString(R.string.package_secure_vpn));
        return interimFeature;

    }

    /**
     * Unlike the VPN card, only the image depends on the "backup" availability here; the
     * description is the same either way.
     */
    private InterimFeature setCloudData() {
        boolean packageAvailable = PackagePlanUtils.isPackageAvailable("backup");

        InterimFeature interimFeature = new InterimFeature();
        interimFeature.setAvailability(packageAvailable);
        interimFeature.setDescription(getString(R.string.interim_cloud_description));
        interimFeature.setFeatures(getString(R.string.interim_cloud_feature_title));
        interimFeature.setTitle(getString(R.string.interim_cloud_title));
        interimFeature.setImage(packageAvailable ? R.drawable.ic_interim_cloud : R.drawable.ic_interim_cloud_lock);
        setAllItems(R.array.cloud_str_array, R.array.cloud_res_array);
        interimFeature.setInterimItem(mInterimItemsList);
        interimFeature.setUrl(getString(R.string.package_cloud));
        return interimFeature;

    }

    /**
     * As with cloud, availability of "parental" changes only the image, not the description.
     */
    private InterimFeature setParentalData() {
        boolean packageAvailable = PackagePlanUtils.isPackageAvailable("parental");

        InterimFeature interimFeature = new InterimFeature();
        interimFeature.setAvailability(packageAvailable);
        interimFeature.setDescription(getString(R.string.interim_parental_description));
        interimFeature.setFeatures(getString(R.string.interim_parental_feature_title));
        interimFeature.setTitle(getString(R.string.interim_parental_title));
        interimFeature.setImage(packageAvailable ? R.drawable.ic_interim_parental :
                R.drawable.ic_interim_parental_lock);
        setAllItems(R.array.parental_str_array, R.array.parental_res_array);
        interimFeature.setInterimItem(mInterimItemsList);
        interimFeature.setUrl(getString(R.string.package_parental));
        return interimFeature;

    }


    /**
     * Pairs the two arrays by index: item i takes its name from entry i of strArrayId and its icon
     * from the drawable named "ic_" plus entry i of resArrayId. For example, entry "x" resolves to
     * drawable ic_x, and getIdentifier returns 0 when no such drawable exists. The name array's
     * length sets the count, so the icon array needs at least as many entries.
     */
    private void setAllItems(int strArrayId, int resArrayId) {
        // A new list on each call, so features built earlier keep their own items.
        mInterimItemsList = new ArrayList<>();
        String[] cloudStrArray = getResources().getStringArray(strArrayId);
        String[] drawableArray = getResources().getStringArray(resArrayId);
        int arrayLength = cloudStrArray.length;

        for (int i = 0; i < arrayLength; i++) {
            InterimItem itemDataModel = new InterimItem();
            itemDataModel.setFeaturename(cloudStrArray[i]);
            itemDataModel.setResourceDrawable(getResources().getIdentifier("ic_" + drawableArray[i], "drawable",
                    getPackageName()));
            mInterimItemsList.add(itemDataModel);
        }


    }

    /**
     * Returns null when the container is empty or holds a fragment of another type.
     */
    @Nullable
    private VisionOfProtectionFragment getVisionOfProtectionFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null && fragment instanceof VisionOfProtectionFragment) {
            return (VisionOfProtectionFragment) fragment;
        }
        return null;
    }


    @Override
    public void onProvisionError(String message) {
        // The message reaches the user only through the fragment; it is dropped if no matching
        // fragment is attached.
        Log.d(TAG, "onProvisionError: ");
        VisionOfProtectionFragment visionOfProtectionFragment = getVisionOfProtectionFragment();
        if (visionOfProtectionFragment != null) {
            visionOfProtectionFragment.showSecureVPNErrorMessage(message);
        }
    }

    @Override
    public void onProvisionSuccess() {
        // Relabels the dialog created by showVpnLoader to show the next stage of the connection.
        vpnLoaderDialog.setText(getString(R.string.home_secure_vpn_logging_message));
    }

    @Override
    public void onLoginError(VpnClientException vpnClientException, String message) {
        Log.d(TAG, "onLoginError: " + vpnClientException.getMessage());
        VisionOfProtectionFragment visionOfProtectionFragment = getVisionOfProtectionFragment();
        if (visionOfProtectionFragment != null) {
            visionOfProtectionFragment.showSecureVPNErrorMessage(message);
        }
    }

    @Override
    public void onLoginSuccess() {
        Log.d(TAG, "onLoginSuccess: ");
        // Moves the same dialog on to its connecting text after login.
        vpnLoaderDialog.setText(getString(R.string.home_secure_vpn_connecting_message));
    }

    @Override
    public void onConnectStateChange(VpnState vpnState) {
        // getVpnState yields a string resource id, which is resolved here only for the log.
        Log.d(TAG, "onConnectStateChange: " + getString(vpnState.getVpnState()));
    }

    @Override
    public void onConnectError(VpnClientException vpnClientException, String message) {
        Log.d(TAG, "onConnectError: " + vpnClientException.getMessage());
        VisionOfProtectionFragment visionOfProtectionFragment = getVisionOfProtectionFragment();
        if (visionOfProtectionFragment != null) {
            visionOfProtectionFragment.showSecureVPNErrorMessage(message);
        }
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected: ");
        VisionOfProtectionFragment visionOfProtectionFragment = getVisionOfProtectionFragment();
        if (visionOfProtectionFragment != null) {
            // Connection and disconnection only notify the fragment; the loader dialog is not
            // touched here.
            visionOfProtectionFragment.onVpnConnected();
        }
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected: ");
        VisionOfProtectionFragment visionOfProtectionFragment = getVisionOfProtectionFragment();
        if (visionOfProtectionFragment != null) {
            visionOfProtectionFragment.onVpnDisconnected();
        }
    }

    public void showVpnLoader() {
        // Each call overwrites the field, so hideVpnLoader only cancels the dialog created most
        // recently.
        vpnLoaderDialog = new FsProgressInfoDialog(this, "Autorização em andamento...");
        vpnLoaderDialog.show();
    }

    public void hideVpnLoader() {
        // Does nothing when no dialog has been created or the current one is no longer showing.
        if (vpnLoaderDialog != null && vpnLoaderDialog.isShowing()) {
            vpnLoaderDialog.cancel();
        }
    }
}

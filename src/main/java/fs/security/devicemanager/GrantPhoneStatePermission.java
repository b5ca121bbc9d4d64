package fs.security.devicemanager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import fs.security.vpn.R;

/**
 * Grant Phone State Permission Class.
 * All the responsibility to get read permission is here
 */

public class GrantPhoneStatePermission extends Activity {

    /** Name of intent extra argument specifying the AlertDialog theme. **/
    public static final String ALERT_DIALOG_THEME = "AlertDialogTheme";
    /** AlertDialog theme used by this activity. */
    private int mAlertDialogTheme = R.style.Theme_AppCompat_Light_Dialog_Alert;
    /** Request code for the phone state permission request. */
    private static final int PERMISSION_REQUEST_CODE = 10;

    /**
     * Standard Activity Method
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use the custom AlertDialogTheme provided in the intent, if any.
        final Bundle args = getIntent().getExtras();
        // The theme extra must be a String holding a decimal style resource id. An int extra reads
        // as null and keeps the default; other text throws NumberFormatException.
        if (args != null) {
            // Check the AlertDialogTheme data.
            String alertDialogTheme = checkIntentData(args, ALERT_DIALOG_THEME);
            if (!TextUtils.isEmpty(alertDialogTheme)) {
                mAlertDialogTheme = Integer.parseInt(alertDialogTheme);
            }
        }

        // On Oreo and above, request the READ_PHONE_STATE permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only Oreo and above check the permission. Older versions always finish with
            // RESULT_OK.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // The dialog cannot be dismissed, so the user must pick confirm, which asks the
                // system, or decline, which finishes with RESULT_CANCELED.
                showMessage(R.string.permission_request_title, R.string.permission_request_msg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPhoneStatePermission();
                            }
                        });
            } else {
                setResultSuccess();
            }
        } else {
            // Below Oreo the activity finishes with success directly.
            setResultSuccess();
        }
    }

    /** Return value of intent data or empty string. */
    private String checkIntentData(Bundle args, String name) {
        // A missing key, a null value and an empty value all give an empty string, which the
        // caller treats as no theme.
        if (args.containsKey(name)) {
            final String value = args.getString(name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Requests the {@link Manifest.permission#READ_PHONE_STATE} permission.
     */
    private void requestPhoneStatePermission() {
        // Permission has not been granted and must be requested.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Show Settings screen to change permissions
     */
    private void requestPermissionSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        // Finishes with RESULT_CANCELED at once, so a grant made later in Settings is not reported
        // to the caller.
        setResultFailure();
    }

    /**
     * Callback function after request permission has been done.
     * It gives depending on user or system decisions calls several private function.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty grantResults, given when the request is interrupted, counts as a denial.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Request for phone state permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                setResultSuccess();
            }  else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                // Check if permission is denied permanently.
                if(shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    // Rationale true means the user denied but can still be asked, so confirm
                    // repeats the system request.
                    showMessage(R.string.permission_denied_title, R.string.permission_denied_msg,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPhoneStatePermission();
                                }
                            });
                } else {
                    // Rationale false after a denial means the system will not prompt again, so
                    // confirm opens Settings instead.
                    showMessage(R.string.permission_denied_title, R.string.permission_permanent_denied_msg,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissionSetting();
                                }
                            });
                }
            }
        }
    }

    /**
     * Private function to set the result code and finish activity!
     */
    private void setResultSuccess() {
        // Every path that ends this activity goes through these two methods, which set the result
        // before finish.
        setResult(Activity.RESULT_OK);
        this.finish();
    }

    /**
     * Private function to set the result code and finish activity!
     */
    private void setResultFailure() {
        setResult(Activity.RESULT_CANCELED);
        this.finish();
    }

    /**
     * Shows a {@link AlertDialog} with the given title and message.
     * The positive button runs the given listener, the negative button finishes with failure.
     * @param i_TitleMsgId
     * @param i_MsgId
     * @param i_PositiveConfirmCallback
     */
    private void showMessage(int i_TitleMsgId, int i_MsgId, DialogInterface.OnClickListener i_PositiveConfirmCallback) {
        // Uses the theme from the intent extra when one was given.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, mAlertDialogTheme);
        builder.setTitle(i_TitleMsgId ).setMessage(i_MsgId)
                .setPositiveButton(R.string.dialog_btn_confirm, i_PositiveConfirmCallback)
                .setNegativeButton(R.string.dialog_btn_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResultFailure();
                    }
                })
                .setCancelable(false).create().show();
    }
}

package br.com.oblavo.ui.settings.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.mvp.presenter.LicenseManagerRequest;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.dialogs.FsConfirmDialog;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsProfilePicDialog;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.settings.activities.SettingsActivity;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.InputLayoutTypeFace;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

/**
 * <p><b>ProfileFragment </b> Handles Showing information of user like user name and its picture from gallery, camera
 * API users - Create/Update/Delete/Get are available </p>
 */
public class ProfileFragment extends AbstractFragment implements LicenseManagerView {

    /**
     * Tag to uniquely identify the fragment
     */
    private static final String TAG = "ProfileFragment";
    /**
     * Intent request code for gallery
     */
    private static final int REQUEST_GALLERY_IMAGE = 501;
    /**
     * Intent request code for camera
     */
    private static final int REQUEST_CAMERA_IMAGE = 502;
    /**
     * Permission result code for storage
     */
    private static final int REQUEST_PERMISSIONS_GALLERY_STORAGE = 503;
    /**
     * Permission result code for camera
     */
    private static final int REQUEST_PERMISSIONS_IMAGE = 504;
    @BindView(R.id.toolbar_title_prim)
    GothamTextView mToolBarTitle;
    @BindView(R.id.toolbar_action)
    GothamTextView saveProfile;
    @BindView(R.id.default_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.iv_profile_pic)
    ImageView mIvProfilePic;
    @BindView(R.id.iv_btn)
    ImageView mIvBtn;
    @BindView(R.id.lyt_profile_pic)
    RelativeLayout mLytProfilePic;
    @BindView(R.id.txtLayout_user_name)
    TextInputLayout mTxtLytName;
    @BindView(R.id.edittxt_user_name)
    EditText mUserName;
    @BindView(R.id.txtLayout_device_name)
    TextInputLayout mTxtLytDevice;
    @BindView(R.id.edittxt_device_name)
    EditText mDeviceName;
    @Inject
    AppPref mPref;
    @Inject
    ApiCache apiCache;
    /**
     * Temporary file where image will be stored from camera
     */
    private File mNewFile;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNewFile != null) {
            outState.putString("new_file_path", mNewFile.getAbsolutePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (savedInstanceState != null && savedInstanceState.getString("new_file_path") != null) {
            mNewFile = new File(savedInstanceState.getString("new_file_path"));
        }
        //Injecting dependencies
        if (getCurrentActivity() != null && getCurrentActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getCurrentActivity()).getSettingsComponent().inject(this);
            LicenseManagerRequest requestData = new LicenseManagerRequest();
            requestData.setBasicAuth(OblaVo.getBasicLicenseManagerAuth());
            requestData.setCarrier("vivo");
            requestData.setVersion(OblaVo.getApiVersionV2Name());
        }
        initViews();
    }

    /**
     * Loading profile information and configuring the views
     */
    private void initViews() {
        if (!TextUtils.equals("vivo", "vivo")) {
            mLytProfilePic.setVisibility(View.GONE);
        }
        setTxtInputFont(mTxtLytName);
        setTxtInputFont(mTxtLytDevice);
        mUserName.setText(getUserName());
        // This puts the cursor after the prefilled text.
        mUserName.setSelection(mUserName.getText().length());
        mDeviceName.setText(getDeviceName());
        mDeviceName.setSelection(mDeviceName.getText().length());
        if (getContext() != null) {
            mToolBar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
            mToolBarTitle.setText(getContext().getString(R.string.title_profile));
            saveProfile.setText(getContext().getString(R.string.msg_save_profile));
            saveProfile.setVisibility(View.VISIBLE);
            // ColorStateList uses the first matching state set, so enabled is listed before
            // disabled. White shows when save is enabled and the disabled colour otherwise.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
            };

            int[] colors = new int[]{
                    ContextCompat.getColor(getContext(), R.color.color_white),
                    ContextCompat.getColor(getContext(), R.color.color_save_disabled)
            };
            saveProfile.setTextColor(new ColorStateList(states, colors));
        }
        // The up arrow goes through checkSaveProfileStatus so unsaved valid changes prompt for
        // confirmation.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSaveProfileStatus();
            }
        });
        checkProfilePic();
    }

    /**
     * Settings the user profile picture from cache
     */
    private void checkProfilePic() {
        String picPath = mPref.getPreference(Constants.ProfilePic.PIC_PATH);
        final String uri = mPref.getPreference(Constants.ProfilePic.URI);
        if (!TextUtils.isEmpty(picPath)) {
            // A camera path wins over a gallery uri if both are present.
            setProfilePic(false, null, picPath);
        } else if (!TextUtils.isEmpty(uri)) {
            // The gallery load is posted to the view's queue instead of running inside
            // onViewCreated.
            mIvProfilePic.post(new Runnable() {
                @Override
                public void run() {
                    setProfilePic(true, Uri.parse(uri), null);
                }
            });
        } else {
            setPlaceHolderPic();
        }
    }

    /**
     * Configures the profile picture
     *
     * @param fromUri flag for differentiate image is set from gallery or camera
     * @param uri     gallery image uri
     * @param picPath camera pic location path
     */
    private void setProfilePic(boolean fromUri, Uri uri, String picPath) {
        if (fromUri) {
            Glide.with(this).load(uri).asBitmap().into(new BitmapImageViewTarget(mIvProfilePic) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = createRoundedBitmapDrawableWithBorder(resource);
                    mIvProfilePic.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            setImageFromCamera(picPath);
            setEditPic(false, picPath);
        }
        mIvBtn.setImageResource(R.drawable.ic_edit);
        mIvBtn.setColorFilter(UiUtils.getColor(getContext(), R.color.color_white));
    }

    /**
     * Configuring camera image as user profile picture
     *
     * @param picPath camera pic location path
     */
    private void setImageFromCamera(String picPath) {
        Glide.with(this).load(new File(picPath)).asBitmap().centerCrop()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(new BitmapImageViewTarget(mIvProfilePic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mIvProfilePic.setImageDrawable(circularBitmapDrawable);
                    }
                });
        setEditPic(false, picPath);
    }

    /**
     * Updating user profile preference locally
     *
     * @param fromUri flag for differentiate image is set from gallery or camera
     * @param path    camera pic location path or gallery image uri
     */
    private void setEditPic(boolean fromUri, String path) {
        // Exactly one of "uri" and "pic_path" is kept, and the other is set to null.
        // checkProfilePic and openDialog depend on this.
        if (fromUri) {
            mPref.setPreference(Constants.ProfilePic.URI, path);
            mPref.setPreference(Constants.ProfilePic.PIC_PATH, null);
        } else {
            mPref.setPreference(Constants.ProfilePic.PIC_PATH, path);
            mPref.setPreference(Constants.ProfilePic.URI, null);
        }
        mIvBtn.setImageResource(R.drawable.ic_edit);
        mIvBtn.setColorFilter(UiUtils.getColor(getContext(), R.color.color_white));
    }

    /**
     * creates rounded bitmap drawable object
     *
     * @param bitmap bitmap of picture received from gallery of clicked by user from camera
     * @return rounded bitmap drawable object of picture
     */
    private RoundedBitmapDrawable createRoundedBitmapDrawableWithBorder(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int radius = Math.min(width, height) / 2;
        int strokeWidth = 1;
        int strokeColor = Color.RED;
        // The output is a square of side min(width, height) plus 2 px. For a 200x100 bitmap this
        // gives 102x102, and the radius used below is 50.
        Bitmap output = Bitmap.createBitmap(Math.min(width, height) + strokeWidth * 2,
                Math.min(width, height) + strokeWidth * 2, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(output);
        canvas.drawColor(strokeColor);
        // The offsets centre the source in the square. For a 200x100 bitmap, left is
        // (102 - 200) / 2 = -49 and top is (102 - 100) / 2 = 1, so the top row keeps the
        // red fill from drawColor.
        canvas.drawBitmap(bitmap, (Math.min(width, height) + strokeWidth * 2 - width) / 2,
                (Math.min(width, height) + strokeWidth * 2 - height) / 2, null);
        Paint mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(4);
        mStrokePaint.setColor(UiUtils.getColor(getContext(), R.color.color_primary));
        // The centre uses the canvas width for both axes because the canvas is square. The 4 px
        // ring is centred on radius (side) / 2, so half of its width falls outside the bitmap.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2,
                (Math.min(width, height) + strokeWidth * 2) / 2, mStrokePaint);
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), output);
        // The corner radius is half the shorter source side, not half the output side. For a 100
        // px source on a 102 px output it is 50.
        roundedDrawable.setCornerRadius(radius);
        roundedDrawable.setAntiAlias(true);
        return roundedDrawable;
    }

    /**
     * Handling image icon click, configuring corresponding dialog view
     */
    @OnClick(R.id.lyt_profile_pic)
    public void openDialog() {
        // The flag is true when either key holds any non-null value, even an empty one.
        boolean removeProfile = mPref.getPreference(Constants.ProfilePic.PIC_PATH) != null ||
                mPref.getPreference(Constants.ProfilePic.URI) != null;
        FsProfilePicDialog fsProfilePicDialog = new FsProfilePicDialog(getContext(), removeProfile);
        fsProfilePicDialog.setDialogActionListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int which) {

            }

            @Override
            public void onActionSelected(int which, String value) {
                if (value.equalsIgnoreCase("upload_pic")) {
                    if (isStoragePermissionEnabled()) {
                        pickGalleryImage();
                    } else {
                        requestStoragePermission();
                    }
                } else if (value.equalsIgnoreCase("take_pic")) {
                    //Check permission for camera and storage
                    if (isCameraPermissionEnabled() && isStoragePermissionEnabled()) {
                        startCamera();
                    } else {
                        // This asks for camera and storage under REQUEST_PERMISSIONS_IMAGE.
                        // onRequestPermissionsResult starts the camera only when both results,
                        // CAMERA and storage, are granted.
                        requestCameraPermission();
                        requestStoragePermission();
                    }
                } else if (value.equalsIgnoreCase("remove_pic")) {
                    removeProfilePic();
                }
            }
        });
        fsProfilePicDialog.show();
    }

    /**
     * Configuring default image as profile picture (Face image), click on this image opens a dialog to select image
     * from gallery or camera
     */
    private void setPlaceHolderPic() {
        Glide.with(this).load(R.drawable.ic_profile_place_holder).asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(mIvProfilePic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mIvProfilePic.setImageDrawable(circularBitmapDrawable);
                        // The placeholder is tinted with the primary colour. onActivityResult
                        // removes this tint when a real picture arrives.
                        mIvProfilePic.setColorFilter(UiUtils.getColor(getContext(), R.color.color_primary));
                    }
                });
        // The plus icon marks that no picture is set. The picture setters switch it to the edit
        // icon.
        mIvBtn.setImageResource(R.drawable.ic_plus);
        mIvBtn.setColorFilter(UiUtils.getColor(getContext(), R.color.color_white));
    }

    /**
     * Configure user name and device name box
     *
     * @param inputLayout input layout
     */
    private void setTxtInputFont(TextInputLayout inputLayout) {
        new InputLayoutTypeFace(getContext(), inputLayout, "fonts/" + getString(R.string
                .font_gotham_light));
    }

    /**
     * getting user name from cache
     *
     * @return user name
     */
    private String getUserName() {
        String name = null;
        if (mPref != null) {
            name = mPref.getPreference(Constants.PrefConst.USER_NAME);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        // An empty string, rather than null, is returned when the preference is missing or
        // injection did not happen. setText and the equality checks in setSaveProfile then see "".
        return "";
    }

    /**
     * getting user device name from cache
     *
     * @return device name
     */
    private String getDeviceName() {
        String name = null;
        if (mPref != null) {
            name = mPref.getPreference(Constants.PrefConst.DEVICE_NAME);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }

    /**
     * Handling user name entry View text watcher
     *
     * @param newText text
     */
    @OnTextChanged(value = R.id.edittxt_user_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onUserNameEntered(CharSequence newText) {
        setSaveProfile(newText);
    }

    /**
     * Handling user device name entry View text watcher
     *
     * @param newText text
     */
    @OnTextChanged(value = R.id.edittxt_device_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onDeviceNameEntered(CharSequence newText) {
        setSaveProfile(newText);
    }

    /**
     * Handling profile information submit button enable/disable depending on adding new information on name box or
     * its value same as previous or name length is not more than 3 characters
     *
     * @param newText name
     */
    private void setSaveProfile(CharSequence newText) {
        //Checking user user name and device name, old value saved locally and if same/shortname entered, disabling
        // save button
        String deviceName = mDeviceName.getText().toString().trim();
        String name = mUserName.getText().toString().trim();
        // The error is cleared first so it does not remain when the duplicate-name check below is
        // not reached.
        mTxtLytDevice.setError(null);
        // Save is enabled only when both trimmed fields have more than three characters, so "Ana"
        // keeps it off. If the device name is unchanged, only a changed user name enables it. If
        // the device name changed, it must not clash with a cached license; the user name is not
        // compared in that branch.
        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(name)) {
            if (deviceName.length() > 3 && name.length() > 3) {
                if (TextUtils.equals(deviceName, getDeviceName())) {
                    if (TextUtils.equals(name, getUserName())) {
                        saveProfile.setEnabled(false);
                    } else {
                        saveProfile.setEnabled(true);
                    }
                } else {
                    // Perform a check for already existing name in the cached license list
                    // Enabling/disabling save button depending on uniqueness of device name
                    saveProfile.setEnabled(!checkDeviceNameAlreadyExist(deviceName));
                }
            } else {
                saveProfile.setEnabled(false);
            }
        } else {
            saveProfile.setEnabled(false);
        }
    }

    /**
     * Checking API cache list for unique device name
     *
     * @param deviceName device name
     * @return {@code true} if name is already used by any device, {@code false} otherwise
     */
    private boolean checkDeviceNameAlreadyExist(String deviceName) {
        final String readListApi = ApiCache.ApiName.Companion.getREAD_ALL_LICENSE();
        // With no cached license list, the name counts as unused and save stays enabled.
        LicenseResponseData licenseResponseData = (LicenseResponseData) apiCache.get(readListApi, LicenseResponseData.class);
        if (licenseResponseData != null && !Utils.isDeviceNameValid(deviceName, licenseResponseData
                .getLicenseDataList())) {
            mTxtLytDevice.setError(getString(R.string.error_device_already_registered));
            // This also sets the field error, so the check changes the UI as well as returning a
            // result.
            return true;
        }
        mTxtLytDevice.setError(null);
        return false;
    }

    /**
     * Submitting updated profile information
     */
    @OnClick(R.id.toolbar_action)
    public void onSaveProfile() {
        // This acts only when the validation in setSaveProfile left save enabled.
        if (saveProfile.isEnabled()) {
            saveProfileDetails();
        }
    }

    /**
     * Saving profile details locally and sending request to API server for update user details
     */
    private void saveProfileDetails() {
        if (getCurrentActivity() != null) {
            if (getCurrentActivity().isNetworkAvailable()) {
                String deviceName = mDeviceName.getText().toString().trim();
                // Focus is read before the back stack is popped so the keyboard can still be
                // hidden from that view.
                View currentView = getCurrentActivity().getCurrentFocus();
                // Both names are stored locally before the server request, so they persist even if
                // the update later fails.
                mPref.setPreference(Constants.PrefConst.USER_NAME, mUserName.getText().toString().trim());
                mPref.setPreference(Constants.PrefConst.DEVICE_NAME, deviceName);
                getCurrentActivity().getSupportFragmentManager().popBackStack();
                if (currentView != null) {
                    UiUtils.hideKeyboard(getCurrentActivity(), currentView);
                }
                // A missing "my_license" preference parses to null with Gson, and the request is
                // then skipped and only logged.
                String licenseObj = mPref.getPreference("my_license");
                License license = GsonProvider.getInstance().getGson().fromJson(licenseObj, License.class);
                //Sending request to API server
                if (license != null) {
                    LicenseManagerRequest requestData = new LicenseManagerRequest();
                    requestData.setBasicAuth(OblaVo.getBasicLicenseManagerAuth());
                    requestData.setCarrier("vivo");
                    requestData.setVersion(OblaVo.getApiVersionV2Name());
                    requestData.setLicenseId(license.getLicenseId());
                    requestData.setUserName(mUserName.getText().toString().trim());
                    requestData.setDeviceName(mDeviceName.getText().toString().trim());
                    requestData.setPushId("Android");
                    // The request is handed to the activity to send. This fragment receives the
                    // update result through the LicenseManagerView callbacks.
                    getCurrentActivity().onActivityCallback(1, requestData);
                } else {
                    Logger.error(TAG, "User license is not valie");
                }
            } else {
                getCurrentActivity().showNoInternetDialog();
            }
        }
    }

    /**
     * Checking save profile details on up select and enabling back navigation if no changes inside profile details
     */
    public void checkSaveProfileStatus() {
        if (getCurrentActivity() != null) {
            // Hide soft keyboard if its open
            View currentView = getCurrentActivity().getCurrentFocus();
            if (currentView != null) {
                UiUtils.hideKeyboard(getCurrentActivity(), currentView);
            }
            // An enabled save button means valid, changed details, so the user is asked before
            // leaving. Otherwise the fragment is popped directly.
            if (saveProfile.isEnabled()) {
                promptAlertDialog();
            } else {
                getCurrentActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Showing confirmation dialog to saving changed profile user details
     */
    private void promptAlertDialog() {
        final FsConfirmDialog fsConfirmDialog = new FsConfirmDialog(getContext(),
                getString(R.string.title_save_details), getString(R.string.msg_save_details),
                getString(R.string.title_save), getString(R.string.title_cancel));
        fsConfirmDialog.setDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int which) {
                // The dialog is dismissed first. 0 saves and 1 discards; any other value only
                // closes the dialog.
                fsConfirmDialog.cancel();
                if (which == OnDialogClickListener.ACTION_OK) {
                    saveProfileDetails();
                } else if (which == OnDialogClickListener.ACTION_CANCEL) {
                    clearView();
                }
            }

            @Override
            public void onActionSelected(int which, String value) {

            }
        });
        // The dialog is not shown on a finishing activity, since attaching a window there fails.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            fsConfirmDialog.show();
        }
    }

    /**
     * Hiding keyboard and going to parent fragment
     */
    private void clearView() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().getSupportFragmentManager().popBackStack();
            if (getCurrentActivity().getCurrentFocus() != null) {
                UiUtils.hideKeyboard(getCurrentActivity(), getCurrentActivity().getCurrentFocus());
            }
        }
    }

    /**
     * Setting user profile to null, pic path and gallery uri null
     */
    private void removeProfilePic() {
        mPref.setPreference(Constants.ProfilePic.URI, null);
        mPref.setPreference(Constants.ProfilePic.PIC_PATH, null);
        // Both keys are cleared before the placeholder is shown, so openDialog then passes false.
        setPlaceHolderPic();
    }

    /**
     * Launches the gallery for user to select user profile image
     */
    private void pickGalleryImage() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Without a gallery app the exception is only logged, and the picture stays unchanged.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_pic_select_txt)),
                    REQUEST_GALLERY_IMAGE);
        } catch (ActivityNotFoundException acEx) {
            Logger.error(TAG, acEx.getMessage(), acEx);
        }
    }

    /**
     * Launches the camera for user to choose image
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //Create a file to store the image
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getContext(), getContext().getPackageName(), createImageFile()));
            startActivityForResult(intent, REQUEST_CAMERA_IMAGE);

        } catch (IOException ex) {
            Logger.error(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Creates a file to store user profile image received from camera intent or gallery, inside a directory on external
     * storage
     *
     * @return {@link File} object
     * @throws IOException declared for callers handling file creation failures
     */
    private File createImageFile() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.ProfilePic.FOLDER_NAME);
        // mkdir creates one level only, and its result is not checked.
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Create an image file name
        mNewFile = new File(dir, Constants.ProfilePic.FILE_NAME);
        return mNewFile;
    }

    /**
     * Checking storage permission
     *
     * @return true if permission is enabled for storage, false otherwise
     */
    private boolean isStoragePermissionEnabled() {
        return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checking camera permission
     *
     * @return true if permission is enabled for camera
     */
    private boolean isCameraPermissionEnabled() {
        return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * requesting storage permission for showing photo gallery to user
     */
    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSIONS_GALLERY_STORAGE);
    }

    /**
     * requesting camera permission for click pic and share
     */
    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSIONS_IMAGE);
    }

    /**
     * calls when storage and camera permissions response is received
     *
     * @param requestCode  request codes for granted permissions
     * @param permissions  type of permissions
     * @param grantResults status of permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_GALLERY_STORAGE:
                // An empty result array, as when the request is interrupted, does nothing. Only
                // the first entry is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickGalleryImage();
                }
                break;
            case REQUEST_PERMISSIONS_IMAGE:
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                }
                break;
        }
    }

    /**
     * Called when photo gallery or camera intent returns
     *
     * @param requestCode code for type of intent
     * @param resultCode  result code
     * @param data        result object
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // This clears the primary-colour tint left by setPlaceHolderPic, so the chosen photo
            // is shown untinted.
            mIvProfilePic.setColorFilter(UiUtils.getColor(getContext(), R.color.transparent));
            if (requestCode == REQUEST_GALLERY_IMAGE) {
                final Uri uri = data.getData();
                Logger.debug(TAG, "UTI string result : " + uri.getPath());
                Glide.with(this).load(uri).asBitmap().into(new BitmapImageViewTarget(mIvProfilePic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                createRoundedBitmapDrawableWithBorder(resource);
                        mIvProfilePic.setImageDrawable(circularBitmapDrawable);
                        // The picture is stored only once the bitmap has loaded. A failed load
                        // leaves the previous preference as it was. The gallery's read grant on
                        // the uri ends with the app, so the picture is kept in the camera's file;
                        // the uri is kept only when that file can't be written.
                        try (FileOutputStream out = new FileOutputStream(createImageFile())) {
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            setEditPic(false, mNewFile.getAbsolutePath());
                        } catch (IOException e) {
                            Logger.error(TAG, e.getMessage(), e);
                            setEditPic(true, uri.toString());
                        }
                    }
                });
            }
            if (requestCode == REQUEST_CAMERA_IMAGE) {
                // This relies on mNewFile having been set by createImageFile before the camera
                // intent was started, or restored from the saved instance state.
                setImageFromCamera(mNewFile.getAbsolutePath());
            }
        }
    }

    /**
     * On successful update user name and device name
     *
     * @param licenseResponseData object containing license details
     */
    @Override
    public void onUpdateSuccess(LicenseResponseData licenseResponseData) {
        hideDialog();
    }

    /**
     * On update failure, dialog is shown to handle unknown error
     *
     * @param errorCode ERROR_CODE
     */
    @Override
    public void onUpdateFailure(int errorCode) {
        hideDialog();
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            FsDialog fsDialog = new FsDialog(getCurrentActivity(), getCurrentActivity()
                    .getString(R.string.title_unknown),
                    getCurrentActivity().getString(R.string.title_unknown_desc),
                    getCurrentActivity().getString(R.string.ok));
            fsDialog.setDialogActionListener(new OnDialogClickListener() {
                @Override
                public void onActionSelected(int which) {
                    // Acknowledging the error wipes every stored preference and returns to
                    // HomeActivity, clearing the activities above it.
                    mPref.removeAllPreferences();
                    Intent intent = new Intent(getCurrentActivity(), HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    getCurrentActivity().finish();
                }

                @Override
                public void onActionSelected(int which, String value) {

                }
            });
            // The dialog is not cancelable, so the button path above is the only way out.
            fsDialog.setCancelable(false);
            fsDialog.show();
        }
    }

    @Override
    public void onCreateSuccess(License license) {

    }

    @Override
    public void onDeleteSuccess(LicenseResponseData licenseResponseData) {

    }

    @Override
    public void onReadAllSuccess(LicenseResponseData licenseResponseData) {

    }

    @Override
    public void onReadUserSuccess(LicenseResponseData licenseResponseData) {

    }

    @Override
    public void onCreateFailure(int errorCode) {

    }

    @Override
    public void onReadAllFailure(int errorCode) {
        hideDialog();
    }

    @Override
    public void onReadUserFailure() {

    }

    @Override
    public void onDeleteFailure(int errorCode) {
        hideDialog();
    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public void onShareFailure() {

    }

    @Override
    public void onRequestComplete(String userMessage) {
        hideDialog();
    }

    @Override
    public void onRequestError(String userMessage) {
        hideDialog();
    }

    @Override
    public void onRequestSubmit() {

    }
}

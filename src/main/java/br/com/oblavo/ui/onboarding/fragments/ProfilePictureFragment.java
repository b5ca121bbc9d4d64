/*
 * Onboarding step that lets the user pick a profile picture from the gallery or take one with the
 * camera, shows it as a circle, and stores the choice in AppPref. The choice is stored either as a
 * file path or as a URI, and setEditPic keeps only one of the two set. Tapping the picture opens a
 * dialog; the chosen action checks permissions, starts an intent, and onActivityResult loads the
 * result with Glide and records it. mNewFile links the camera launch to its result and is carried
 * across recreation in the saved state. Continue and skip both hand back to the hosting
 * OnBoardingActivity with the prompt type from getInstance.
 */
package br.com.oblavo.ui.onboarding.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.R;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.dialogs.FsProfilePicDialog;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.oblavo.utils.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

public final class ProfilePictureFragment extends AbstractFragment {
    private static final String TAG = ProfilePictureFragment.class.getSimpleName();

    public static final int PROFILE_PICTURE = 3;

    /**
     * Request codes that route results. 501 and 502 are handled in onActivityResult; 503 and 504
     * are handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_GALLERY_IMAGE = 501;
    private static final int REQUEST_CAMERA_IMAGE = 502;
    private static final int REQUEST_PERMISSIONS_GALLERY_STORAGE = 503;
    private static final int REQUEST_PERMISSIONS_IMAGE = 504;

    /**
     * Set in onCreate only when the host is an OnBoardingActivity. It holds the PIC_PATH and URI
     * keys that every picture action reads or writes.
     */
    @Inject
    AppPref mPref;

    /**
     * These views are bound in onViewCreated and are null before that.
     */
    @BindView(R.id.iv_profile_pic)
    ImageView mIvProfilePic;
    @BindView(R.id.iv_btn)
    ImageView mIvBtn;
    @BindView(R.id.lyt_profile_pic)
    RelativeLayout mLytProfilePic;
    @BindView(R.id.btn_continue)
    GothamButton mContinueBtn;

    /**
     * File the camera writes to and the gallery image is copied into. It is assigned by
     * createImageFile and restored from "new_file_path" after recreation.
     */
    private File mNewFile;

    /**
     * Read from the arguments in onCreate and passed back unchanged to the activity in
     * callOnBoarding.
     */
    private int mPromptType;

    /**
     * The prompt type goes into the argument bundle under "fragment_type", the key onCreate reads.
     * Fragment arguments are restored by the framework when the fragment is recreated.
     */
    public static ProfilePictureFragment getInstance(int promptType) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", promptType);
        ProfilePictureFragment profilePictureFragment = new ProfilePictureFragment();
        profilePictureFragment.setArguments(bundle);
        return profilePictureFragment;
    }

    //----------------------------------------------------------------------------------------------
    // Lifecycle
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only if arguments were set, as getInstance does. A missing
        // key gives 0.
        mPromptType = getArguments().getInt("fragment_type", 0);
        if (getActivity() != null && getActivity() instanceof OnBoardingActivity) {
            ((OnBoardingActivity) getCurrentActivity()).getOnBoardingComponent().inject(this);
            Logger.debug(TAG, "Injecting here");
        } else {
            Logger.debug(TAG, " Not Injecting here");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_profile_picture, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved. A camera result can arrive after the activity has been
        // recreated, and onActivityResult then needs this path to find the photo.
        if (mNewFile != null) {
            outState.putString("new_file_path", mNewFile.getAbsolutePath());
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // mNewFile is restored before initViews runs.
        if (savedInstanceState != null && savedInstanceState.getString("new_file_path") != null) {
            mNewFile = new File(savedInstanceState.getString("new_file_path"));
        }
        initViews();
    }

    private void initViews() {
        // A stored path wins over a stored URI. The URI load is deferred with post to the view's
        // message queue, and with neither value set the placeholder is shown.
        final String prefPath = mPref.getPreference(Constants.ProfilePic.PIC_PATH);
        final String uri = mPref.getPreference(Constants.ProfilePic.URI);
        if (!TextUtils.isEmpty(prefPath)) {
            setProfilePic(false, null, prefPath);
        } else if (!TextUtils.isEmpty(uri)) {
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
     * The URI branch shows the bordered drawable and writes no prefs. The path branch loads the
     * file through setImageFromCamera, which records PIC_PATH; setEditPic then records it again
     * with the same value. Both branches enable continue and show the edit icon.
     */
    private void setProfilePic(final boolean isUri, final Uri uri, final String path) {
        if (isUri) {
            Glide.with(this)
                    .load(uri)
                    .asBitmap()
                    .into(new BitmapImageViewTarget(mIvProfilePic) {
                        @Override
                        protected void setResource(final Bitmap resource) {
                            final RoundedBitmapDrawable circularBitmapDrawable =
                                    createRoundedBitmapDrawableWithBorder(resource);
                            mIvProfilePic.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            setImageFromCamera(path);
            setEditPic(false, path);
        }
        mContinueBtn.setEnabled(true);
        mIvBtn.setImageResource(R.drawable.ic_edit);
        mIvBtn.setColorFilter(UiUtils.getColor(getContext(), R.color.color_primary));
    }

    /**
     * The current-time signature gives each load a new cache key, so Glide never reuses a cached
     * bitmap here. Showing the placeholder also disables continue and switches the button to the
     * plus icon.
     */
    private void setPlaceHolderPic() {
        Glide.with(this)
                .load(R.drawable.ic_profile_place_holder)
                .asBitmap()
                .centerCrop()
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
        mContinueBtn.setEnabled(false);
        mIvBtn.setImageResource(R.drawable.ic_plus);
        mIvBtn.setColorFilter(UiUtils.getColor(getContext(), R.color.color_primary));
    }

    @OnClick(R.id.btn_continue)
    public void continueProfilePicture() {
        callOnBoarding();
    }

    @OnClick(R.id.txt_skip)
    public void skipProfilePicture() {
        // Both keys are cleared before moving on, so later screens see no picture.
        mPref.setPreference(Constants.ProfilePic.URI, null);
        mPref.setPreference(Constants.ProfilePic.PIC_PATH, null);
        callOnBoarding();
    }

    @OnClick(R.id.lyt_profile_pic)
    public void openDialog() {
        // The upload option is shown when either key is non-null. This is a null check, whereas
        // initViews uses isEmpty.
        final boolean setUploadPicVisible =
                (mPref.getPreference(Constants.ProfilePic.PIC_PATH) != null || mPref.getPreference(Constants.ProfilePic.URI) != null);
        FsProfilePicDialog mProfilePicDialog =
                new FsProfilePicDialog(getContext(), setUploadPicVisible);

        mProfilePicDialog.setDialogActionListener(new OnDialogClickListener() {
            @Override public void onActionSelected(int id, String action) {
                // Actions are matched case-insensitively. Uploading needs storage permission and
                // taking a picture needs camera and storage. When a permission is missing, the
                // request's result continues in onRequestPermissionsResult.
                if (action.equalsIgnoreCase("upload_pic")) {
                    if (isStoragePermissionEnabled()) {
                        pickGalleryImage();
                    } else {
                        requestStoragePermission();
                    }
                } else if (action.equalsIgnoreCase("take_pic")) {
                    if (isCameraPermissionEnabled() && isStoragePermissionEnabled()) {
                        startCamera();
                    } else {
                        requestCameraPermission();
                        requestStoragePermission();
                    }
                } else if (action.equalsIgnoreCase("remove_pic")) {
                    removeProfilePic();
                }
            }

            // Actions without a string are ignored.
            @Override public void onActionSelected(int id) {
            }
        });
        mProfilePicDialog.show();
    }

    private void removeProfilePic() {
        mPref.setPreference(Constants.ProfilePic.URI, null);
        mPref.setPreference(Constants.ProfilePic.PIC_PATH, null);
        setPlaceHolderPic();
    }

    /**
     * Opens a chooser for any image type, and the result returns under REQUEST_GALLERY_IMAGE. If
     * no app can handle it, the exception is only logged and nothing changes.
     */
    private void pickGalleryImage() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.profile_pic_select_txt)), REQUEST_GALLERY_IMAGE);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * The file is created first, and its content URI uses the package name as the FileProvider
     * authority. The camera app writes the full image there. If createImageFile fails, the error
     * is logged and the camera is not started.
     */
    private void startCamera() {

        Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri selectedImageUri = null;
        try {
            selectedImageUri = FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName(),
                    createImageFile());
            imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
            startActivityForResult(imageIntent, REQUEST_CAMERA_IMAGE);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Folder and file name are fixed, so every capture or gallery copy overwrites the same file.
     * The file is also recorded in mNewFile.
     */
    private File createImageFile() throws IOException {
        File path = new File(Environment.getExternalStorageDirectory(), Constants.ProfilePic.FOLDER_NAME);
        if (!path.exists()) {
            path.mkdir();
        }
        mNewFile = new File(path, Constants.ProfilePic.FILE_NAME);
        return mNewFile;
    }

    /**
     * Does nothing when the fragment has no current activity.
     */
    private void callOnBoarding() {
        if (getCurrentActivity() != null) {
            ((OnBoardingActivity) getCurrentActivity()).onProfilePictureClicked(mPromptType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the prefs and the image unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GALLERY_IMAGE) {
                final Uri uri = data.getData();
                Logger.debug(TAG, "UTI string result : " + uri.getPath());
                Glide.with(this)
                        .load(uri)
                        .asBitmap()
                        .into(new BitmapImageViewTarget(mIvProfilePic) {
                            @Override
                            protected void setResource(final Bitmap resource) {
                                final RoundedBitmapDrawable circularBitmapDrawable =
                                        createRoundedBitmapDrawableWithBorder(resource);
                                mIvProfilePic.setImageDrawable(circularBitmapDrawable);
                                // The picture is saved only after the bitmap has loaded, so a
                                // failed load leaves the prefs unchanged. The gallery's read grant
                                // on the URI ends with the app, so the picture is kept in the
                                // camera's file; the URI is kept only when that can't be written.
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
                // The camera writes straight to mNewFile through EXTRA_OUTPUT, so data is not read
                // here. After a recreation mNewFile comes from the saved instance state.
                String path = mNewFile.getAbsolutePath();
                setImageFromCamera(path);
            }
        }
    }

    /**
     * Crops to a square the size of the shorter side plus 2 px, then rounds it. For a 200x100
     * bitmap the size is 102 and the radius 50. The bitmap is drawn centred at (-49, 1), and the
     * red fill shows in a 1 px strip along the top and bottom. The ring is centred at 51 with
     * radius 51 and stroke 4, so half the stroke falls outside the canvas.
     */
    private RoundedBitmapDrawable createRoundedBitmapDrawableWithBorder(final Bitmap bitmap) {
        int borderWidthHalf = 1; // In pixels
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Integer division: a 101 px shorter side gives radius 50 and a square of 103.
        int bitmapRadius = Math.min(bitmapWidth, bitmapHeight) / 2;
        int borderedBitmapSize = Math.min(bitmapWidth, bitmapHeight) + (borderWidthHalf * 2);

        // Create a new square bitmap slightly larger than the picture's shorter side
        final Bitmap borderedBitmap =
                Bitmap.createBitmap(borderedBitmapSize, borderedBitmapSize,
                        Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(borderedBitmap);

        canvas.drawColor(Color.RED);
        canvas.drawBitmap(bitmap, (borderedBitmapSize - bitmapWidth) / 2,
                (borderedBitmapSize - bitmapHeight) / 2, null);

        // Draw a white ring around the picture
        Paint maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(4);
        maskPaint.setColor(Color.WHITE);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2,
                borderedBitmapSize / 2, maskPaint);

        // Create the rounded bitmap drawable
        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), borderedBitmap);
        roundedBitmapDrawable.setCornerRadius(bitmapRadius);
        roundedBitmapDrawable.setAntiAlias(true);

        return roundedBitmapDrawable;
    }

    /**
     * The time signature forces a fresh decode, because the fixed path holds new content after
     * each capture. The path is stored at once, before the load finishes.
     */
    private void setImageFromCamera(final String path) {

        Glide.with(this)
                .load(new File(path))
                .asBitmap()
                .centerCrop()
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
        setEditPic(false, path);
    }

    /**
     * Writes one key and clears the other, so the precedence in initViews never sees both set. It
     * also switches the button to edit and enables continue.
     */
    private void setEditPic(final boolean isUri, final String value) {
        if (isUri) {
            mPref.setPreference(Constants.ProfilePic.URI, value);
            mPref.setPreference(Constants.ProfilePic.PIC_PATH, null);
        } else {
            mPref.setPreference(Constants.ProfilePic.PIC_PATH, value);
            mPref.setPreference(Constants.ProfilePic.URI, null);
        }
        mIvBtn.setImageResource(R.drawable.ic_edit);
        mIvBtn.setColorFilter(UiUtils.getColor(getContext(), R.color.color_primary));
        mContinueBtn.setEnabled(true);
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, for both gallery and camera use.
     */
    private boolean isStoragePermissionEnabled() {
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else return false;
    }

    private boolean isCameraPermissionEnabled() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else return false;
    }

    private void requestStoragePermission() {
        requestPermissions(
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                REQUEST_PERMISSIONS_GALLERY_STORAGE);
    }

    /**
     * Camera comes first and storage second. The REQUEST_PERMISSIONS_IMAGE handler reads the
     * results in that order.
     */
    private void requestCameraPermission() {
        requestPermissions(
                new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                REQUEST_PERMISSIONS_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String permissions[],
            @NonNull int[] grantResults) {
        // grantResults is empty when the request is interrupted, which is why the length checks
        // come first.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_GALLERY_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickGalleryImage();
                }
                break;
            }

            case REQUEST_PERMISSIONS_IMAGE: {
                // The camera starts only when both results, CAMERA and storage, are granted.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                }
                break;
            }

            default:
                // Other codes are only logged.
                Logger.info(TAG, "requestCode : " + requestCode);
                break;
        }
    }

    /**
     * Callback taking the prompt type passed to getInstance.
     */
    public interface OnProfilePictureListener {

        void onProfilePictureClicked(int promptType);
    }
}

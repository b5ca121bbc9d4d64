/*
 * Shows a three-option profile picture menu (upload, take, remove) and reports the choice to an
 * OnDialogClickListener as action 0 plus one of three string keys. The remove option is visible
 * only when the dialog was built in edit mode. onCreate inflates the layout before
 * ButterKnife.bind fills the view fields, and initView runs after binding because it touches
 * mTxtRemovePic. Each tap cancels the dialog first and then notifies the listener, if one was set.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public final class FsProfilePicDialog extends FsBaseDialog {

    /**
     * All three choices report action id 0, so these keys, passed as the second argument, are what
     * tells them apart.
     */
    public static final String UPLOAD_PIC = "upload_pic";
    public static final String TAKE_PIC = "take_pic";
    public static final String REMOVE_PIC = "remove_pic";

    @BindView(R.id.txt_upload_pic)
    GothamTextView mTxtUploadPic;

    @BindView(R.id.txt_take_pic)
    GothamTextView mTxtTakePic;

    @BindView(R.id.txt_remove_pic)
    GothamTextView mTxtRemovePic;

    /**
     * Set only by the two-argument constructor; it decides whether the remove option is shown.
     */
    private boolean mIsEdit;

    private OnDialogClickListener mDialogClickListener;

    /**
     * Leaves mIsEdit false, so the remove option is hidden.
     */
    public FsProfilePicDialog(Context context) {
        super(context);
    }

    public FsProfilePicDialog(Context context, boolean isEdit) {
        super(context);
        mIsEdit = isEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fs_profile_pic_dialog);
        requestLayoutParams();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (mIsEdit) {
            mTxtRemovePic.setVisibility(View.VISIBLE);
        } else {
            mTxtRemovePic.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so the call can be chained onto construction; with no listener, a tap only
     * closes the dialog.
     */
    public FsProfilePicDialog setDialogActionListener(OnDialogClickListener listener) {
        mDialogClickListener = listener;
        return this;
    }

    @OnClick(R.id.txt_upload_pic)
    void uploadPic() {
        cancel();
        if (mDialogClickListener != null)
            mDialogClickListener.onActionSelected(0, UPLOAD_PIC);
    }

    @OnClick(R.id.txt_take_pic)
    void takePic() {
        cancel();
        if (mDialogClickListener != null)
            mDialogClickListener.onActionSelected(0, TAKE_PIC);
    }

    @OnClick(R.id.txt_remove_pic)
    void removePic() {
        cancel();
        if (mDialogClickListener != null)
            mDialogClickListener.onActionSelected(0, REMOVE_PIC);
    }
}

/*
 * Shows a non-cancelable spinner with a message. The constructor holds the message until onCreate
 * has bound the views, and then it is copied into the text view.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.progress.ProgressWheel;

import butterknife.BindView;
import butterknife.ButterKnife;

public final class FsProgressInfoDialog extends FsBaseDialog {

    @BindView(R.id.txt_loader_dialog_info)
    GothamTextView mTxtDialogInfo;

    @BindView(R.id.progress_wheel)
    ProgressWheel mProgressWheel;

    /**
     * Needed because the text view does not exist until onCreate; later changes go through
     * setText.
     */
    private String mInfo;

    public FsProgressInfoDialog(Context context, String message) {
        super(context);
        mInfo = message;
        // The dialog is always non-cancelable, unlike FsProgressDialog, where the caller chooses.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fs_progress_info_dialog);
        requestLayoutParams();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTxtDialogInfo.setText(mInfo);
        mProgressWheel.setSpinSpeed(0.44f);
    }

    /**
     * Valid only after onCreate, because mTxtDialogInfo is assigned by ButterKnife.bind there.
     */
    public void setText(String text) {
        mTxtDialogInfo.setText(text);
    }
}

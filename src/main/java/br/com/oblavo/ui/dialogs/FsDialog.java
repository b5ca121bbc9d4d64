/*
 * Single-button message dialog: the title, text and button label come from the constructor and are
 * copied into the bound views in onCreate. Tapping the button cancels the dialog and then, if a
 * listener was set, reports ACTION_OK to it.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public final class FsDialog extends FsBaseDialog {

    private String mTitle;
    private String mInfo;
    private String mBtn;

    @BindView(R.id.txt_dialog_tilte)
    GothamTextView mTxtDialogTitle;

    @BindView(R.id.txt_dialog_info)
    GothamTextView mTxtDialogInfo;

    @BindView(R.id.txt_action)
    GothamTextView mtxtAction;

    private OnDialogClickListener mDialogClickListener;

    /**
     * Leaves the title, text and label null, so the views show no text.
     */
    public FsDialog(Context context) {
        super(context);
    }

    public FsDialog(Context context, String title, String info, String btn) {
        super(context);
        mTitle = title;
        mInfo = info;
        mBtn = btn;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fs_app_dialog);
        requestLayoutParams();
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Constructions of inflated components
     */
    private void initView() {
        mTxtDialogTitle.setText(mTitle);
        mTxtDialogInfo.setText(mInfo);
        mtxtAction.setText(mBtn);
    }

    /**
     * Optional; returns this for chaining.
     */
    public FsDialog setDialogActionListener(OnDialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
        return this;
    }

    @OnClick(R.id.txt_action)
    void onBtnClick() {
        // Cancels first, so the dialog closes on every tap whether or not a listener was set.
        cancel();
        if (mDialogClickListener != null) {
            mDialogClickListener.onActionSelected(OnDialogClickListener.ACTION_OK);
        }
    }
}

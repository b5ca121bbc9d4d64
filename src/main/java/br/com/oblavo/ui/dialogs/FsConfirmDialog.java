/*
 * Two-button confirmation dialog whose title, message and button labels are fixed at construction.
 * onCreate inflates the layout, sizes the window, binds the views and copies the texts into them.
 * Taps on either button are forwarded to the OnDialogClickListener as ACTION_OK or ACTION_CANCEL,
 * and the click handlers do not close the dialog themselves.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public final class FsConfirmDialog extends FsBaseDialog {

    @BindView(R.id.txt_dialog_header)
    GothamTextView mTxtTitle;
    @BindView(R.id.txt_dialog_information)
    GothamTextView mTxtInformation;
    @BindView(R.id.txt_positive)
    GothamTextView mTxtPos;
    @BindView(R.id.txt_negative)
    GothamTextView mTxtNeg;

    private OnDialogClickListener mDialogClickListener;

    private final String mTitle;
    private final String mInfo;
    private final String mBtnPositive;
    private final String mBtnNegative;

    public FsConfirmDialog(Context context, String title, String info, String btnPositive,
                           String btnNegative) {
        super(context);
        mTitle = title;
        mInfo = info;
        mBtnPositive = btnPositive;
        mBtnNegative = btnNegative;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, and binding and
        // initView need the inflated views, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        requestLayoutParams();
        ButterKnife.bind(this);
        initView();
        // btnPositive must not be null here. When the positive label equals the update_now string,
        // that button is drawn bold at 15sp; any other label keeps the layout's style.
        if (mBtnPositive.equals(getContext().getString(R.string.update_now))) {
            mTxtPos.setTypeface(null, Typeface.BOLD);
            mTxtPos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * Constructions of inflated components
     */
    private void initView() {
        mTxtTitle.setText(mTitle);
        mTxtInformation.setText(mInfo);
        mTxtPos.setText(mBtnPositive);
        mTxtNeg.setText(mBtnNegative);
    }

    /**
     * Returns this so it can be chained after the constructor, before show.
     */
    public FsConfirmDialog setDialogClickListener
            (OnDialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
        return this;
    }

    @OnClick(R.id.txt_positive)
    void onPositiveClick() {
        mDialogClickListener.onActionSelected(OnDialogClickListener.ACTION_OK);
    }

    @OnClick(R.id.txt_negative)
    void onNegativeClick() {
        mDialogClickListener.onActionSelected(OnDialogClickListener.ACTION_CANCEL);
    }
}

/*
 * Full-screen two-button dialog that takes its content from a DialogModel. onCreate removes the
 * title bar, inflates the layout, sizes the window and calls initView, which copies the icon,
 * header, message and button labels into whichever views the layout has. A click is routed by view
 * id to the negative callback (1) or the positive callback (0) on an optional listener.
 * mCancelRequired decides whether the click also cancels the dialog.
 */
package com.miterio.optimizer.client.support.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.DialogClickListener;

public class FSFullScreenDialogFragment extends AbstractAppDialog implements View.OnClickListener {

    private DialogModel mDialogModel;
    /**
     * Defaults to true, so a click closes the dialog unless setActionAutoCancel(false) was called;
     * with false the dialog stays open and the caller has to dismiss it.
     */
    private boolean mCancelRequired = true;

    private DialogClickListener mDialogClickListener;

    public FSFullScreenDialogFragment(Context context, DialogModel dialogModel) {
        super(context, R.style.AppTheme_ThemeFullScreenDialog);
        mDialogModel = dialogModel;
    }

    /**
     * The flag is read only in onClick, so it can be changed at any time, even while the dialog is
     * showing.
     */
    public void setActionAutoCancel(boolean autoCancel) {
        mCancelRequired = autoCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_dialog);
        requestLayoutParams();
        initView();
    }

    private void initView() {
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_setting_icon);

        TextView txtDialogHeader = (TextView) findViewById(R.id.txt_dialog_header);
        TextView txtDialogInformation = (TextView) findViewById(R.id.txt_dialog_information);

        Button btnNegative = (Button) findViewById(R.id.txt_negative);
        Button btnPositive = (Button) findViewById(R.id.txt_positive);

        // An icon id of 0 leaves the image view as the layout defines it, and the null check
        // covers layouts that have no image view.
        if (ivIcon != null && mDialogModel.getIconId() != 0) {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.getContext(), mDialogModel.getIconId()));
        }
        setStringText(txtDialogHeader, mDialogModel.getTitle());
        setStringText(txtDialogInformation, mDialogModel.getInfo());
        setStringText(btnNegative, mDialogModel.getBtnCancel());
        setStringText(btnPositive, mDialogModel.getBtnOk());

        if (btnNegative != null) {
            btnNegative.setOnClickListener(this);
        }
        if (btnPositive != null) {
            btnPositive.setOnClickListener(this);
        }
    }

    /**
     * This helper is also used for the buttons, since Button is a TextView, and it skips any view
     * missing from the layout.
     */
    private void setStringText(TextView txtDialogInformation, String information) {
        if (txtDialogInformation != null) {
            txtDialogInformation.setText(information);
        }
    }

    /**
     * Returns this so the setter can be chained before show().
     */
    public FSFullScreenDialogFragment setDialogClickListener(DialogClickListener mDialogClickListener) {
        this.mDialogClickListener = mDialogClickListener;
        return this;
    }


    private void onNegativeClick() {
        if (mDialogClickListener != null) {
            // 1 = negative action
            mDialogClickListener.onActionSelected(1);
        }
    }

    private void onPositiveClick() {
        if (mDialogClickListener != null) {
            // 0 = positive action
            mDialogClickListener.onActionSelected(0);
        }
    }


    @Override
    public void onClick(View v) {
        // When the flag is set, cancel runs before the callback, so the listener runs after the
        // dialog has been cancelled.
        if (mCancelRequired) {
            cancel();
        }
        // Only the two buttons register this listener, so any other id matches neither branch and
        // nothing is called.
        int id = v.getId();
        if (id == R.id.txt_negative) {
            onNegativeClick();
        } else if (id == R.id.txt_positive) {
            onPositiveClick();
        }
    }
}

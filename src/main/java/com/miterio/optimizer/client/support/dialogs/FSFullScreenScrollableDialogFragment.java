/*
 * Full-screen two-button dialog with a scrollable layout and a different theme, filled from a
 * DialogModel in the same way as the non-scrollable version. It also has a bullet-points text
 * view, which is shown only when the model has bullet text. Every button click cancels the dialog
 * and then reports 1 for negative or 0 for positive to the optional listener.
 */
package com.miterio.optimizer.client.support.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.DialogClickListener;

public class FSFullScreenScrollableDialogFragment extends AbstractAppDialog implements View.OnClickListener {

    /**
     * The model is read only in initView, so changing what it holds after onCreate has no effect
     * on the views.
     */
    private DialogModel mDialogModel;

    private DialogClickListener mDialogClickListener;

    public FSFullScreenScrollableDialogFragment(Context context, DialogModel dialogModel) {
        super(context, R.style.AppTheme_FullScreenDialog);
        mDialogModel = dialogModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_scrollable_dialog);
        requestLayoutParams();
        initView();
    }

    private void initView() {
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_setting_icon);

        TextView txtDialogHeader = (TextView) findViewById(R.id.txt_dialog_header);
        TextView txtDialogInformation = (TextView) findViewById(R.id.txt_dialog_information);
        // This view is only ever made VISIBLE here and never hidden, so when there are no bullet
        // points it keeps whatever visibility the layout gives it.
        TextView txtDialogInformationPt = (TextView) findViewById(R.id.txt_dialog_information_points);

        Button btnNegative = (Button) findViewById(R.id.txt_negative);
        Button btnPositive = (Button) findViewById(R.id.txt_positive);

        // An icon id of 0 leaves the layout's image untouched, and the null check covers layouts
        // without an image view.
        if (ivIcon != null && mDialogModel.getIconId() != 0) {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.getContext(), mDialogModel.getIconId()));
        }
        setStringText(txtDialogHeader, mDialogModel.getTitle());
        setStringText(txtDialogInformation, mDialogModel.getInfo());
        setStringText(btnNegative, mDialogModel.getBtnCancel());
        setStringText(btnPositive, mDialogModel.getBtnOk());
        // Example: bulletPoints null or "" skips this block, while "a, b" makes the view visible
        // and sets its text to "a, b".
        if (!TextUtils.isEmpty(mDialogModel.getBulletPoints())) {
            if (txtDialogInformationPt != null) {
                txtDialogInformationPt.setVisibility(View.VISIBLE);
                setStringText(txtDialogInformationPt, mDialogModel.getBulletPoints());
            }
        }

        if (btnNegative != null) {
            btnNegative.setOnClickListener(this);
        }
        if (btnPositive != null) {
            btnPositive.setOnClickListener(this);
        }
    }

    /**
     * This null-safe setter serves both labels and buttons, since Button extends TextView.
     */
    private void setStringText(TextView txtDialogInformation, String information) {
        if (txtDialogInformation != null) {
            txtDialogInformation.setText(information);
        }
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public FSFullScreenScrollableDialogFragment setDialogClickListener(DialogClickListener mDialogClickListener) {
        this.mDialogClickListener = mDialogClickListener;
        return this;
    }


    /**
     * These codes match the other dialogs here: 1 for negative and 0 for positive.
     */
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
        // Cancel is unconditional, with no auto-cancel flag as in the non-scrollable version, and
        // it runs before the listener is called.
        cancel();

        // Only the two buttons register this listener, so any other id falls through without a
        // callback.
        int id = v.getId();
        if (id == R.id.txt_negative) {
            onNegativeClick();
        } else if (id == R.id.txt_positive) {
            onPositiveClick();
        }
    }


}

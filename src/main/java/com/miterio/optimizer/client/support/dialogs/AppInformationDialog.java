/*
 * Shows a full-screen information dialog with a single button. The constructor stores the title,
 * message and button label, and onCreate builds the window and layout and then fills the views. A
 * click on the button cancels the dialog and then reports action 0 to the listener, if one is set.
 */
package com.miterio.optimizer.client.support.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.DialogClickListener;

public final class AppInformationDialog extends AbstractAppDialog implements View.OnClickListener {

    /**
     * These are set only by the constructor and read only in initView, so different text needs a
     * new dialog.
     */
    private String mTitle, mInfo, mBtnText;

    private DialogClickListener mDialogClickListener;

    public AppInformationDialog(Context context, String title, String info, String label) {
        super(context, R.style.AppTheme_FullScreenDialog);
        mTitle = title;
        mInfo = info;
        mBtnText = label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_dialog);
        requestLayoutParams();
        initView();
    }

    private void initView() {
        TextView txtDialogTitle = (TextView) findViewById(R.id.txt_dialog_title);
        TextView txtDialogInfo = (TextView) findViewById(R.id.txt_dialog_info);
        TextView txtAction = (TextView) findViewById(R.id.txt_action);
        txtAction.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        if (txtAction != null) {
            txtAction.setOnClickListener(this);
        }
        // A layout without a title view simply shows no title.
        if(txtDialogTitle != null){
            txtDialogTitle.setText(mTitle);
        }
        txtDialogInfo.setText(mInfo);
        txtAction.setText(mBtnText);
    }

    /**
     * Returns this so the call can be chained, as in new AppInformationDialog(c, t, i,
     * l).setDialogActionListener(x).show().
     */
    public AppInformationDialog setDialogActionListener(DialogClickListener mDialogClickListener) {
        this.mDialogClickListener = mDialogClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled first, so it closes even when no listener is set.
        cancel();
        if (mDialogClickListener != null) {
            // 0 = positive action
            mDialogClickListener.onActionSelected(0);
        }
    }
}

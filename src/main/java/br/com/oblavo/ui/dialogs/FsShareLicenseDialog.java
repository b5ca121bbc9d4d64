/*
 * Shows a confirmation with a status text, a tick icon tinted in the primary colour, and one
 * action. That action reports action 0 to the listener and then cancels the dialog. The status
 * string is stored at construction and written to the view only after onCreate has bound it.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public final class FsShareLicenseDialog extends FsBaseDialog {

    @BindView(R.id.txt_status)
    GothamTextView mTxtStatus;

    @BindView(R.id.iv_tick)
    ImageView mIvTick;

    /**
     * Context kept for the colour lookup in initView.
     */
    private final Context mContext;
    private OnDialogClickListener mDialogClickListener;

    /**
     * Held until initView, since mTxtStatus is bound only in onCreate.
     */
    private String mStatus;

    public FsShareLicenseDialog(Context context, String status) {
        super(context);
        mContext = context;
        mStatus = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_license);
        requestLayoutParams();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // SRC_ATOP keeps the icon's shape and alpha but paints its visible pixels in the primary
        // colour.
        mIvTick.setColorFilter(UiUtils.getColor(mContext, R.color.color_primary),
                PorterDuff.Mode.SRC_ATOP);
        mTxtStatus.setText(mStatus);
    }

    /**
     * Returns this so the listener can be chained onto construction.
     */
    public FsShareLicenseDialog setDialogClickListener(OnDialogClickListener mDialogClickListener) {
        this.mDialogClickListener = mDialogClickListener;
        return this;
    }

    @OnClick(R.id.txt_action)
    void onPositiveClick() {
        // The listener is notified before cancel, the reverse of the order in FsProfilePicDialog.
        mDialogClickListener.onActionSelected(0);
        cancel();
    }

}

/*
 * Dialog with two modes, chosen by constructor. The four-text constructor shows a revoke prompt
 * with a title, a message and two buttons whose taps send 0 or 1 to the OnDialogClickListener. The
 * boolean constructor with true hides that prompt, shows the status layout and cancels itself
 * after two seconds. In both modes the tick and device icons are tinted with the primary color.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public final class FsLicenseRevokeDialog extends FsBaseDialog {

    @BindView(R.id.lyt_revoke)
    LinearLayout mLytRevoke;

    @BindView(R.id.lyt_status)
    LinearLayout mLytStatus;

    @BindView(R.id.txt_dialog_header)
    GothamTextView mTxtTitle;

    @BindView(R.id.txt_dialog_information)
    GothamTextView mTxtInformation;

    @BindView(R.id.txt_positive)
    GothamTextView mTxtPos;

    @BindView(R.id.txt_negative)
    GothamTextView mTxtNeg;

    @BindView(R.id.iv_tick)
    ImageView mIvTick;

    @BindView(R.id.iv_device)
    ImageView mIvMobile;

    private OnDialogClickListener mDialogClickListener;

    private String mTitle;
    private String mInfo;
    private String mBtnPositive;
    private String mBtnNegative;
    /**
     * False unless the boolean constructor passes true; this flag alone selects the mode in
     * initView.
     */
    private boolean mStatus;

    public FsLicenseRevokeDialog(Context context, String title, String info,
                                 String btnPositive, String mBtnNegative) {
        super(context);
        mTitle = title;
        mInfo = info;
        mBtnPositive = btnPositive;
        this.mBtnNegative = mBtnNegative;
    }

    /**
     * Leaves the texts null, so passing false shows the prompt layout with empty texts.
     */
    public FsLicenseRevokeDialog(Context context, boolean status) {
        super(context);
        mStatus = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.revoke_dialog);
        requestLayoutParams();
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Constructions of inflated components
     */
    private void initView() {
        // SRC_ATOP keeps each icon's shape and paints it in the primary color.
        mIvTick.setColorFilter(UiUtils.getColor(getContext(), R.color.color_primary),
                PorterDuff.Mode.SRC_ATOP);
        mIvMobile.setColorFilter(UiUtils.getColor(getContext(), R.color.color_primary),
                PorterDuff.Mode.SRC_ATOP);

        // With status false the prompt layout keeps its layout-defined visibility and only its
        // texts are set.
        if (!mStatus) {
            mTxtTitle.setText(mTitle);
            mTxtInformation.setText(mInfo);
            mTxtPos.setText(mBtnPositive);
            mTxtNeg.setText(mBtnNegative);
        } else {
            mLytRevoke.setVisibility(View.GONE);
            mLytStatus.setVisibility(View.VISIBLE);
            // Posting on the status view delays the cancel by 2000 ms on the UI thread without
            // blocking it.
            mLytStatus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            }, 2000);
        }
    }

    /**
     * Returns this for chaining.
     */
    public FsLicenseRevokeDialog setDialogClickListener(OnDialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
        return this;
    }

    @OnClick(R.id.txt_positive)
    void onPositiveClick() {
        // Neither button closes the dialog; the listener decides what follows a tap.
        mDialogClickListener.onActionSelected(0);
    }

    @OnClick(R.id.txt_negative)
    void onNegativeClick() {
        mDialogClickListener.onActionSelected(1);
    }
}

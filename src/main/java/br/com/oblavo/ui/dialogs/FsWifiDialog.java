/*
 * Shows a dialog with no title bar, three lines of text and a Wi-Fi status icon. The constructor
 * stores the values until onCreate inflates the layout and binds the views with Butter Knife.
 * initView then copies the values into the views; the bound fields are null before binding, so it
 * must run last.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public final class FsWifiDialog extends FsBaseDialog {

    /**
     * Accepted values for the connection argument. initView matches them ignoring case, so
     * "SECURE" selects the same icon as "secure".
     */
    public static final String SECURE = "secure";
    public static final String NOT_SECURE = "not_secure";
    public static final String NOT_CONNECTED = "not_connected";
    @BindView(R.id.dialog_title)
    GothamTextView mTxtTitle;
    @BindView(R.id.dialog_sub_title)
    GothamTextView mTxtSubTitle;
    @BindView(R.id.dialog_info)
    GothamTextView mTxtInfo;
    @BindView(R.id.iv_dialog)
    ImageView mIvWifi;

    private final String mTitle;
    private final String mSubTitle;
    private final String mInfo;
    private final String mConnection;

    /**
     * connection must not be null, because initView calls equalsIgnoreCase on it. A value that
     * matches none of the three constants leaves the icon's background unset.
     */
    public FsWifiDialog(Context context, String title, String subTitle, String info, String connection) {
        super(context);
        mTitle = title;
        mSubTitle = subTitle;
        mInfo = info;
        mConnection = connection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wifi_dialog_alert);
        requestLayoutParams();
        // Runs after setContentView so that the layout's views exist to be found.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTxtTitle.setText(mTitle);
        mTxtSubTitle.setText(mSubTitle);
        mTxtInfo.setText(mInfo);
        if (mConnection.equalsIgnoreCase(SECURE)) {
            mIvWifi.setBackgroundResource(R.drawable.ic_wifi_secure);
        } else if (mConnection.equalsIgnoreCase(NOT_SECURE)) {
            mIvWifi.setBackgroundResource(R.drawable.ic_wifi_not_secure);
        } else if (mConnection.equalsIgnoreCase(NOT_CONNECTED)) {
            mIvWifi.setBackgroundResource(R.drawable.ic_wifi_not_connected);
        }
    }
}

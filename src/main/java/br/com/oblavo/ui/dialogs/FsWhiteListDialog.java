package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fs.core.utils.Logger;
import br.com.fs.core.utils.StringUtils;
import br.com.fs.guard.model.ExclusionUrl;
import br.com.fs.guard.model.comparator.UrlComparator;
import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.fs.fslogin.ui.support.views.GothamEditText;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.CollectionUtils;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FsWhiteListDialog extends FsBaseDialog
        implements View.OnClickListener, TextWatcher {

    private static final String TAG = "FsWhiteListDialog";
    /**
     * Milliseconds initView waits before focusing the URL field, opening the keyboard and filling
     * in the starting URL.
     */
    private static final int DELAY = 200;
    @BindView(R.id.edittext_url)
    GothamEditText mEtdTxtUrl;

    @BindView(R.id.txt_action)
    GothamTextView mTxtAdd;

    @BindView(R.id.lyt_form)
    LinearLayout mLytForm;

    @BindView(R.id.lyt_status)
    LinearLayout mLytStatus;

    @BindView(R.id.txt_status)
    GothamTextView mTxtStatus;

    @BindView(R.id.iv_domain_added)
    ImageView mIvDomainAdded;

    private final Context mContext;

    private final String mUrl;
    /**
     * Label for the add button, applied in initView.
     */
    private final String mBtn;
    private OnDialogClickListener mDialogClickListener;
    /**
     * Last text the validator accepted; addUrl rewrites it in place into the domain pattern.
     */
    private String mFinalUrl;
    private InputMethodManager mImm;
    private List<ExclusionUrl> mExistingUrls;

    public FsWhiteListDialog(Context context, String btn, String url, List<ExclusionUrl> exclusionUrls) {
        super(context);
        mContext = context;
        mUrl = url;
        mBtn = btn;
        // Copied so that the sort during duplicate checks and the clear in onDetachedFromWindow
        // leave the caller's list untouched.
        mExistingUrls = new ArrayList<>(exclusionUrls);
        // Used to show the keyboard in initView and to hide it after an add.
        mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whitelist_dialog_alert);
        requestLayoutParams();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mIvDomainAdded.setColorFilter(UiUtils.getColor(getContext(), R.color.color_primary),
                PorterDuff.Mode.SRC_ATOP);

        mTxtAdd.setOnClickListener(this);
        mTxtAdd.setText(mBtn);
        mEtdTxtUrl.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtdTxtUrl.requestFocus();
                mImm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // A null or blank starting URL goes through setText; anything else is appended to
                // the field's current text.
                if (mUrl == null || mUrl.trim().isEmpty()) {
                    mEtdTxtUrl.setText(mUrl);
                } else {
                    mEtdTxtUrl.append(mUrl);
                }
            }
        }, DELAY);
        // The watcher is registered before the delayed fill-in runs, so the starting URL set 200
        // ms later passes through onTextChanged and is validated.
        mEtdTxtUrl.addTextChangedListener(this);
    }

    /**
     * Enables add only for valid text, and overwrites mFinalUrl only then, so an invalid edit
     * leaves the previous valid value with the button disabled.
     */
    private void checkUrl(boolean isValidUrl, String text) {
        mTxtAdd.setEnabled(isValidUrl);
        if (isValidUrl) {
            mFinalUrl = text;
        }
    }

    public FsWhiteListDialog setDialogClickListener(OnDialogClickListener mDialogClickListener) {
        this.mDialogClickListener = mDialogClickListener;
        return this;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validation uses the whole current text, not just the changed range.
        checkUrl(Utils.isValidWebUrl(s.toString()), s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps on add are ignored, since addUrl reports only through it.
        if (mDialogClickListener != null) {
            if (v.getId() == R.id.txt_action) {
                addUrl();
            }
        }
    }

    private void addUrl() {
        // Disabling and hiding the form first blocks a second submission while this one runs.
        mTxtAdd.setEnabled(false);
        mTxtAdd.setClickable(false);
        mLytForm.setVisibility(View.GONE);

        // Reduces the entered URL to its domain; an empty result closes the dialog without
        // notifying the listener.
        mFinalUrl = StringUtils.getDomainFromUrl(mFinalUrl);
        if (TextUtils.isEmpty(mFinalUrl)) {
            cancel();
            return;
        }
        if (mFinalUrl.charAt(mFinalUrl.length() - 1) == '/') {
            mFinalUrl += "*";
        } else {
            mFinalUrl += "/*";
        }

        // A duplicate closes the dialog and reports action 1 with no URL, so the caller can tell
        // it from a successful add.
        if (checkIfUrlIsAlreadyAddedToExclusion(new ExclusionUrl(mFinalUrl))) {
            Logger.error(TAG, "Url already exists");
            cancel();
            mDialogClickListener.onActionSelected(1);
            return;
        }
        mLytStatus.setVisibility(View.VISIBLE);
        mTxtStatus.setText(mContext.getString(R.string.text_dialog_status_info_added));
        // Action 0 carries the new pattern; the status message is already visible when the
        // listener runs.
        mDialogClickListener.onActionSelected(0, mFinalUrl);
        // Hides the keyboard opened in initView while the status view stays on screen.
        mImm.hideSoftInputFromWindow(mEtdTxtUrl.getWindowToken(), 0);
        setStatusLayout();
    }

    private boolean checkIfUrlIsAlreadyAddedToExclusion(ExclusionUrl exclusionUrl) {
        boolean result = false;
        if (mExistingUrls.size() > 1) {
            mExistingUrls = mExistingUrls.subList(0, mExistingUrls.size() - 1);
        }
        // binarySearch needs the list sorted by the same comparator it searches with; an index of
        // 0 or more means a match, and a miss returns a negative value.
        Collections.sort(mExistingUrls, new UrlComparator());
        if (Collections.binarySearch(mExistingUrls, exclusionUrl, new UrlComparator()) > -1) {
            result = true;
        }
        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        // Empties the private copy when the dialog leaves its window.
        CollectionUtils.clear(mExistingUrls);
        super.onDetachedFromWindow();
    }

    private void setStatusLayout() {
        // Waits 1000 ms on the form, then 2000 ms on the status view, so dismiss runs about 3000
        // ms after a successful add.
        mLytForm.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLytStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 2000);
            }
        }, 1000);
    }
}

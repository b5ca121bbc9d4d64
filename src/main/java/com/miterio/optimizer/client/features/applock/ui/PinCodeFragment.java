/*
 * Takes a four-digit app-lock PIN from an on-screen keypad in two rounds and saves it through
 * AppLockPinPresenter when both rounds match. The tag on mIvNext marks the round. While the tag
 * equals the next string, digits are snapshotted into mConfirmCodeString. After the fourth digit,
 * a delayed task clears the fields and switches the tag to the done string, and later digits are
 * snapshotted into mPinCode. checkPinCode compares the two on each key press once the done round
 * has four digits, saving on a match and showing the error state otherwise. Backspace removes the
 * last digit and clears the error display, and onSuccess reports to the host activity.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.features.applock.contract.AppLockPinContract;
import com.miterio.optimizer.client.features.applock.presenter.AppLockPinPresenter;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

/**
 * Store selected Pin and verify it for applock.
 *
 */
public final class PinCodeFragment extends BaseFragment implements AppLockPinContract.View,
        View.OnClickListener {

    /**
     * Lowest value index can drop to, so backspace on empty fields changes nothing.
     */
    private static final int MIN_LENGTH = 0;

    private static final String TAG = "PinCodeFragment";

    /**
     * Number of PIN digits and of code fields; index never goes above it.
     */
    private static final int MAX_LENGTH = 4;

    public static final String ARGS_PARAM = "args";

    private AbstractActivity mActivity;

    private int mArgument;

    private Button mBtnBackspace;

    private ImageView mIvNext;

    private AppLockPinPresenter mPresenter;

    private Button mBtnNext;

    private Button[] mKeyBoardButton;

    /**
     * Key button ids. The digit entered comes from each button's tag, not from this order, so
     * every key view needs a String tag or the cast in the key listener throws.
     */
    private int[] mKeyInputBtnArray = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    /**
     * Digits typed in the current round, which is also the position of the next code field to
     * fill, from 0 to 4.
     */
    private int index = 0;

    /**
     * mInputCode holds the digits of the current round; mEnterCode and mConfirmCode are assigned
     * that same object rather than copies, so only the String snapshots keep each round's value.
     */
    private StringBuilder mInputCode, mEnterCode, mConfirmCode;

    private TextView mErrorText, mTitle, mCodeField1, mCodeField2, mCodeField3, mCodeField4;

    private List<TextView> mList;

    /**
     * String snapshots of the two rounds, refreshed on every digit press; backspace does not
     * refresh them, so after a deletion they keep the old value until the next digit is typed.
     */
    private String mPinCode, mConfirmCodeString;

    private Toolbar mToolbar;
    private int mClickCount = 0;

    /*
     * Click listener of the keypad keys
     */
    private final View.OnClickListener mKeyBoardItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String tag = (String) view.getTag();

            // Presses after the fourth digit add nothing, but they still run the block below and
            // checkPinCode, so a mismatch in the done round is shown again.
            if (index < MAX_LENGTH) {

                mList.get(index).setText(tag);

                mInputCode.append(tag);

                index++;

                // toString is called on mIvNext's tag, so the view must carry a tag before the
                // first press. For example, typing 1, 2, 3, 4 in the next round leaves
                // mConfirmCodeString as "1234".
                if (TextUtils.equals(mIvNext.getTag().toString(), getString(R.string.next))) {
                    mConfirmCode = mInputCode;
                    mConfirmCodeString = mConfirmCode.toString();

                } else {

                    mEnterCode = mInputCode;
                    mPinCode = mEnterCode.toString();
                }
            }

            // Reaching four digits enables the next icon on every such press; mClickCount counts
            // these presses.
            if (index == 4) {
                mIvNext.setImageDrawable(ContextCompat
                        .getDrawable(mIvNext.getContext(), R.drawable.ic_next_enabled));

                mClickCount = mClickCount + 1;

                // After 700 ms, the first stage clears the fields and switches the tag to done, so
                // the next four digits go to mPinCode. In the done stage, or once the user has
                // left the screen and the fragment is detached, the check inside skips all of this.
                mIvNext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && TextUtils.equals(mIvNext.getTag().toString(),
                                getString(R.string.next))) {
                            clearFields();
                            mTitle.setText(getString(R.string.applock_confirm_title));
                            mIvNext.setTag(getString(R.string.done));
                        }
                    }
                }, AppConstants.PIN_ENTER_DELAY);
            }

            // Runs on every press, including during the delay before the round switch; the tag
            // still equals next then, so no comparison is made.
            checkPinCode();

        }
    };

    public PinCodeFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A {@link PinCodeFragment} instance.
     */
    public static PinCodeFragment newInstance(int argument) {
        // The mode goes into the arguments bundle so it is restored with the fragment;
        // initViewsAndInstances reads it to pick the first title.
        PinCodeFragment fragment = new PinCodeFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_PARAM, argument);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than an AbstractActivity fails at attach time, so mActivity is set
        // whenever the fragment is attached.
        if (context instanceof AbstractActivity) {
            mActivity = (AbstractActivity) context;
        } else {
            throw new IllegalStateException("This fragment must belong to Abstract Activity");
        }
    }

    @Override
    protected void initViewsAndInstances(View view) {
        if (getArguments() != null) {
            // -1 if the key is missing, 0 if there are no arguments.
            mArgument = getArguments().getInt(ARGS_PARAM, -1);
        }

        mPresenter = new AppLockPinPresenter(getContext());
        mPresenter.subscribeView(this);
        mTitle = view.findViewById(R.id.tv_secret_pin);
        mBtnBackspace = view.findViewById(R.id.btn_backspace);
        mToolbar = view.findViewById(R.id.toolbar_pin_lock);
        mCodeField1 = view.findViewById(R.id.tv_pin_1);
        mCodeField2 = view.findViewById(R.id.tv_pin_2);
        mCodeField3 = view.findViewById(R.id.tv_pin_3);
        mCodeField4 = view.findViewById(R.id.tv_pin_4);
        mErrorText = view.findViewById(R.id.tv_wrong_pwd);
        // Capacity matches MAX_LENGTH; clearFields empties this builder and removePinCode shortens
        // it by one digit.
        mInputCode = new StringBuilder(MAX_LENGTH);
        mConfirmCode = new StringBuilder();
        mEnterCode = new StringBuilder();

        mIvNext = view.findViewById(R.id.iv_next);
        mBtnNext = view.findViewById(R.id.btn_next);
        mList = new ArrayList<>();
        mList.add(mCodeField1);
        mList.add(mCodeField2);
        mList.add(mCodeField3);
        mList.add(mCodeField4);

        // Buttons are looked up in the order of mKeyInputBtnArray; setupViewListeners attaches the
        // shared key listener to each one.
        mKeyBoardButton = new Button[mKeyInputBtnArray.length];
        for (int i = 0; i < mKeyInputBtnArray.length; i++) {
            mKeyBoardButton[i] = view.findViewById(mKeyInputBtnArray[i]);
        }

        if (mArgument == AppConstants.AppLock.LOCK_RESET_NEW_PASSWORD) {
            mTitle.setText(getString(R.string.applock_new_setting_title));
        } else {
            mTitle.setText(getString(R.string.enter_your_secret_pin_code));
        }
        // Logged during setup, so one page-view event is sent per created view.
        logUiShownEvent(getString(R.string.key_optimizer_applock_locktype_pincode_page_view), true);

    }

    private void logUiShownEvent(String eventName, Object eventParameter){
        if (getActivity() != null){
            Map<String, Object> pinLockMap = new HashMap<>();
            pinLockMap.put(eventName, eventParameter);
            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_name_optimizer_applock),pinLockMap);
        }
    }

    @Override
    protected void setupViewListeners() {
        mBtnBackspace.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        for (Button button : mKeyBoardButton)
            button.setOnClickListener(mKeyBoardItemClickListener);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logUiShownEvent(getString(R.string.key_optimizer_applock_locktype_pincode_back_arrowclick), true);
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialize instances and views.
        initViewsAndInstances(view);

        // Set listeners on views.
        setupViewListeners();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_pin_code, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Backspace turns the next icon off and clears the error text and red borders even
            // when there is no digit to remove; removePinCode then drops one digit if there is
            // any.
            case R.id.btn_backspace:
                mIvNext.setImageDrawable(ContextCompat
                        .getDrawable(mIvNext.getContext(), R.drawable.ic_next_disabled));

                mErrorText.setVisibility(View.INVISIBLE);
                setDefaultTextViewBorder();

                removePinCode();
                break;
        }
    }

    /**
     * Check, pin is right or wrong
     */
    private void checkPinCode() {
        // Compares only in the done round with four digits. First round 1234 and confirm 1234
        // gives savePinCode("1234"). Confirm 1235 shows the error; after backspace and a new 4,
        // the check runs again with "1234" and saves.
        if (TextUtils.equals(mIvNext.getTag().toString(), getString(R.string.done)) && index == 4) {
            if (mPinCode.equals(mConfirmCodeString)) {
                mPresenter.savePinCode(mConfirmCodeString);
            } else {
                mErrorText.setVisibility(View.VISIBLE);
                setErrorTextViewBorder();
                mBtnBackspace.setOnClickListener(this);

            }
        }
    }

    /**
     * Remove pin from StringBuilder
     */
    private void removePinCode() {
        // With index 3 and builder "123", the third field is set to a space, index becomes 2 and
        // the builder becomes "12".
        if (index > MIN_LENGTH) {
            index--;
            mList.get(index).setText(" ");

            mInputCode.deleteCharAt(mInputCode.length() - 1);
        }
    }

    /**
     * set default border to textview
     * set background
     */
    private void setDefaultTextViewBorder() {
        AndroidUtils.setTextViewBackground(mCodeField1, R.drawable.pin_enter_textview);
        AndroidUtils.setTextViewBackground(mCodeField2, R.drawable.pin_enter_textview);
        AndroidUtils.setTextViewBackground(mCodeField3, R.drawable.pin_enter_textview);
        AndroidUtils.setTextViewBackground(mCodeField4, R.drawable.pin_enter_textview);
    }

    /**
     * set error border to textview
     * set background
     */
    private void setErrorTextViewBorder() {
        AndroidUtils.setTextViewBackground(mCodeField1, R.drawable.pin_error_textview);
        AndroidUtils.setTextViewBackground(mCodeField2, R.drawable.pin_error_textview);
        AndroidUtils.setTextViewBackground(mCodeField3, R.drawable.pin_error_textview);
        AndroidUtils.setTextViewBackground(mCodeField4, R.drawable.pin_error_textview);
    }

    /*
     * Reset the pin entry fields
     */

    private void clearFields() {
        for (TextView textView : mList)
            textView.setText("");
        mIvNext.setImageDrawable(ContextCompat
                .getDrawable(mIvNext.getContext(), R.drawable.ic_next_disabled));
        // delete clamps its end to the current length, so this empties the builder whether it
        // holds four digits or fewer.
        mInputCode.delete(0, 4);
        index = 0;
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onSuccess() {
        // Passes the success code and message to the host that onAttach stored in mActivity.
        mActivity.onActivityCallback(AppNavigation.PIN_SUCCESSFULLY_ADDED,
                getString(R.string.applock_secret_pin_added_succesfully));
    }

    @Override
    public void onDestroy() {
        // Unsubscribes only while still subscribed, matching the subscribe in
        // initViewsAndInstances.
        if (mPresenter.wasSubscribed(this)) {
            mPresenter.unsubscribeView(this);
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        // Not implemented
    }

    @Override
    public void cancelProgress() {
        // Not implemented
    }

    @Override
    public void networkError() {
        // Not implemented
    }

    @Override
    public void serverError() {
        // Not implemented
    }

    @Override
    public void onError() {
        // Not implemented
    }
}

/*
 * Shows a four-digit PIN keypad that checks the typed code against the stored PIN secret and, on a
 * match, tells the host activity which screen comes next, chosen by the integer mode passed to
 * newInstance. Each digit press writes into the next of four text fields through the shared index
 * and appends to mInputCode. Backspace undoes the last digit. The check runs by itself once the
 * fourth digit arrives, and a mismatch shows the error text and error borders. onViewCreated must
 * find the views in initViewsAndInstances before setupViewListeners attaches listeners to them,
 * and analytics events are logged for page view, back arrow and error.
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

import com.miterio.optimizer.client.AbstractInterface;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

public class PinConfirmFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Bundle key for the integer mode; read in initViewsAndInstances with -1 as the default when
     * the bundle lacks it.
     */
    public static final String ARGS_PARAM = "args";

    private static final String TITLE_PARAM = "title";

    private AbstractInterface mActivity;

    private Button mBtnBackspace;
    private TextView mErrorText;

    private Toolbar mToolbar;

    private TextView mCodeField1, mCodeField2, mCodeField3, mCodeField4;
    private Button mBtnNext;
    private ImageView mIvNext;

    private List<TextView> mList;
    private StringBuilder mInputCode;

    private LockTypeProvider mLockTypeProvider;

    private Button[] mKeyBoardButton;

    /**
     * Mode chosen by the caller. LOCK_RESET, LOCK_DEACTIVATE and UNLOCK_CONFIRM_PIN each have a
     * branch in checkPinCode, and any other value takes the PATTERN_LOCK branch. It stays 0 when
     * no arguments bundle was set.
     */
    private int mArgument;

    /**
     * Bounds for index: digits fill slots 0 to 3, so index runs from 0 (empty) to 4 (full).
     */
    private static final int MIN_LENGTH = 0;
    private static final int MAX_LENGTH = 4;

    /**
     * Digit button ids in key order; each button's tag, read as a String, supplies the digit it
     * types.
     */
    private int[] mKeyInputBtnArray = {R.id.btn_confirm_0, R.id.btn_confirm_1, R.id.btn_confirm_2,
            R.id.btn_confirm_3, R.id.btn_confirm_4, R.id.btn_confirm_5,
            R.id.btn_confirm_6, R.id.btn_confirm_7, R.id.btn_confirm_8, R.id.btn_confirm_9};

    /**
     * Count of digits entered and also the position in mList of the next empty field; it stays
     * equal to mInputCode's length.
     */
    private int index = 0;

    private final View.OnClickListener mKeyBoardItemClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new digit hides any earlier mismatch message.
                    if (mErrorText.getVisibility() == View.VISIBLE) {
                        mErrorText.setVisibility(View.INVISIBLE);
                    }
                    String tag = (String) view.getTag();
                    // Presses after the fourth digit append nothing.
                    if (index < MAX_LENGTH) {
                        mList.get(index).setText(tag);
                        mInputCode.append(tag);
                        index++;
                    }
                    // Those extra presses still reach this branch, so the same four-digit code is
                    // checked again on each one.
                    if (index == 4) {
                        mIvNext.setImageDrawable(ContextCompat
                                .getDrawable(mIvNext.getContext(), R.drawable.ic_next_enabled));
                        checkPinCode();
                    }
                }
            };


    /**
     * Without a title, the heading keeps its layout text unless the mode is LOCK_RESET.
     */
    public static PinConfirmFragment newInstance(final int argument) {
        final Bundle bundle = new Bundle();
        bundle.putInt(ARGS_PARAM, argument);
        final PinConfirmFragment createPinFragment = new PinConfirmFragment();
        createPinFragment.setArguments(bundle);
        return createPinFragment;
    }

    /**
     * A non-empty title here overrides the heading in every mode.
     */
    public static PinConfirmFragment newInstance(final int argument, final String title) {
        final Bundle bundle = new Bundle();
        bundle.putInt(ARGS_PARAM, argument);
        bundle.putString(TITLE_PARAM, title);
        final PinConfirmFragment createPinFragment = new PinConfirmFragment();
        createPinFragment.setArguments(bundle);
        return createPinFragment;
    }


    @Override
    protected void initViewsAndInstances(final View view) {
        if (getArguments() != null) {
            mArgument = getArguments().getInt(ARGS_PARAM, -1);
        }
        mLockTypeProvider = new LockTypeProvider(getContext());
        mBtnBackspace = view.findViewById(R.id.btn_confirm_backspace);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar_pin_confirm__lock);
        mCodeField1 = view.findViewById(R.id.tv_confirm_pin_1);
        mCodeField2 = view.findViewById(R.id.tv_confirm_pin_2);
        mCodeField3 = view.findViewById(R.id.tv_confirm_pin_3);
        mCodeField4 = view.findViewById(R.id.tv_confirm_pin_4);
        mErrorText = view.findViewById(R.id.tv_confirm_wrong_pwd);

        // Capacity matches MAX_LENGTH, the most digits the listener appends.
        mInputCode = new StringBuilder(4);

        mBtnNext = (Button) view.findViewById(R.id.btn_confirm_next);
        mIvNext = (ImageView) view.findViewById(R.id.iv_confirm_next);

        // List order ties index to field: index 0 writes mCodeField1, and index 3 writes
        // mCodeField4.
        mList = new ArrayList<>();
        mList.add(mCodeField1);
        mList.add(mCodeField2);
        mList.add(mCodeField3);
        mList.add(mCodeField4);

        final TextView secretPinView = view.findViewById(R.id.tv_confirm_secret_pin);
        // The title passed as an argument is applied after the reset title, so in reset mode a
        // supplied title replaces the reset title.
        if(mArgument == AppConstants.AppLock.LOCK_RESET)
        {
            secretPinView.setText(getString(R.string.applock_reset_applock_title_text));
        }
        if (getArguments() != null
                && !TextUtils.isEmpty(getArguments().getString(TITLE_PARAM ,null)))
        {
            secretPinView.setText(getArguments().getString(TITLE_PARAM));
        }

        // Buttons are resolved in the same order as their ids, so mKeyBoardButton[i] is the key
        // for digit i.
        mKeyBoardButton = new Button[mKeyInputBtnArray.length];
        for (int i = 0; i < mKeyInputBtnArray.length; i++) {
            mKeyBoardButton[i] = view.findViewById(mKeyInputBtnArray[i]);
        }

        loadUIEvents(getString(R.string.key_optimizer_applock_locktype_pin_confirm_page_view), true);
    }

    /**
     * Wraps one key and value into a map and sends it under the app-lock event name.
     */
    private void loadUIEvents(final String eventName, final Object value) {
        final Map<String, Object> map = new HashMap<>();
        map.put(eventName, value);
        AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(
                getString(R.string.event_name_optimizer_applock), map);
    }

    @Override
    protected void setupViewListeners() {
        mBtnBackspace.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        // All ten digit keys share one listener, which reads the digit from the clicked view's
        // tag.
        for (final Button button : mKeyBoardButton) {
            button.setOnClickListener(mKeyBoardItemClickListener);
        }

        // Logs the back-arrow event, then hands back navigation to the host only while one is
        // attached.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                loadUIEvents(getString(
                        R.string.key_optimizer_applock_pin_confirm_back_arrow_click), true);
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // mActivity is set only when the host implements AbstractInterface; otherwise it stays
        // null.
        if (context instanceof AbstractInterface) {
            mActivity = (AbstractInterface) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_confirm, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndInstances(view);
        setupViewListeners();
    }

    /**
     * Drops the host reference so this fragment does not hold it after detaching.
     */
    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Backspace resets the next icon to disabled, hides the error and restores the normal
            // borders before removing the last digit. After a wrong code this clears only the
            // fourth field, so index becomes 3.
            case R.id.btn_confirm_backspace:
                mIvNext.setImageDrawable(
                        ContextCompat.getDrawable(mIvNext.getContext(), R.drawable.ic_next_disabled));
                mErrorText.setVisibility(View.INVISIBLE);
                setDefaultTextViewBorder();
                removePinCode();
                break;
        }
    }

    /**
     * Compares the whole typed code with the stored secret. For example, with secret "1234" and
     * keys 1, 2, 3, 4 in LOCK_DEACTIVATE mode, the lock is disabled and then the host gets
     * PIN_PATTERN_DEACTIVATE_SUCCESS. Entering 1, 2, 3, 5 instead shows the error.
     */
    private void checkPinCode() {
        if (index == MAX_LENGTH) {
            if (mInputCode.toString().equals(mLockTypeProvider.getPinSecret())) {
                if (mArgument == AppConstants.AppLock.LOCK_RESET) {
                    mActivity.onActivityCallback(AppNavigation.PIN_LOCK,
                            null);
                } else if (mArgument == AppConstants.AppLock.LOCK_DEACTIVATE) {
                    // Lock settings are written before the host is notified, so they are already
                    // stored when it reacts.
                    mLockTypeProvider.setLockEnabled(false);
                    mLockTypeProvider.setCurrentLockType(-1);
                    mActivity.onActivityCallback(AppNavigation.PIN_PATTERN_DEACTIVATE_SUCCESS,
                            null);
                } else if (mArgument == AppConstants.AppLock.UNLOCK_CONFIRM_PIN) {
                    mActivity.onActivityCallback(616, null);
                }else{
                    mActivity.onActivityCallback(AppNavigation.PATTERN_LOCK,
                            null);
                }
            } else {
                // The wrong digits stay in the fields with index at 4, so new digits are ignored
                // until backspace frees a slot.
                mErrorText.setVisibility(View.VISIBLE);
                setErrorTextViewBorder();
            }
        }
    }

    /**
     * Does nothing on an empty entry; otherwise it steps index back one, blanks that field with a
     * space and drops the last character. For example, index 3 becomes 2 and mCodeField3 is
     * cleared.
     */
    private void removePinCode() {
        if (index > MIN_LENGTH) {
            index--;
            mList.get(index).setText(" ");
            mInputCode.deleteCharAt(mInputCode.length() - 1);
        }
    }

    private void setDefaultTextViewBorder() {
        AndroidUtils.setTextViewBackground(mCodeField1, R.drawable.pin_enter_textview);
        AndroidUtils.setTextViewBackground(mCodeField2, R.drawable.pin_enter_textview);
        AndroidUtils.setTextViewBackground(mCodeField3, R.drawable.pin_enter_textview);
        AndroidUtils.setTextViewBackground(mCodeField4, R.drawable.pin_enter_textview);
    }

    private void setErrorTextViewBorder() {
        AndroidUtils.setTextViewBackground(mCodeField1, R.drawable.pin_error_textview);
        AndroidUtils.setTextViewBackground(mCodeField2, R.drawable.pin_error_textview);
        AndroidUtils.setTextViewBackground(mCodeField3, R.drawable.pin_error_textview);
        AndroidUtils.setTextViewBackground(mCodeField4, R.drawable.pin_error_textview);

        // The error event is logged each time a mismatch switches the borders to error.
        loadUIEvents(getString(R.string.key_optimizer_applock_locktype_pin_error_page_view), true);

    }
}

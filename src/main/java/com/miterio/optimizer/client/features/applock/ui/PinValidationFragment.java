/*
 * Runs the PIN unlock screen for a locked app, showing that app's icon and label from the package
 * name passed under Intent.EXTRA_TEXT. Each digit press goes to PinPatternLockValidatorPresenter
 * together with the four dot views. The presenter reports back through this fragment's
 * PinPatternValidatorContract.View methods once subscribed. The view is subscribed when the views
 * are set up and unsubscribed in onDestroy. A correct PIN is passed on to the AbstractActivity
 * host, and a wrong one shows the error text.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.features.applock.contract.PinPatternValidatorContract;
import com.miterio.optimizer.client.features.applock.presenter.PinPatternLockValidatorPresenter;
import com.miterio.optimizer.client.support.view.PinValidatorView;
import com.miterio.optimizer.client.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import yml.com.baselibrary.BaseFragment;

public final class PinValidationFragment extends BaseFragment
        implements PinPatternValidatorContract.View
{
    /**
     * Four dot views in slot order, handed to the presenter for every add and delete.
     */
    private List<PinValidatorView> mImageViewList;

    private Button mBtnBackspace;
    private TextView mTvErrorText;

    private PinPatternLockValidatorPresenter mPinValidatorPresenter;

    private Button[] mKeyBoardButton;

    private final View.OnClickListener mKeyBoardItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View view)
        {
            // The digit is added first, so onPinEntered sees the entry including this press.
            final String tag = (String) view.getTag();
            mPinValidatorPresenter.addPin(mImageViewList, tag);
            mPinValidatorPresenter.onPinEntered();
        }
    };

    /**
     * Digit key ids in order, so mKeyBoardButton[i] is the key for digit i; each key's tag is the
     * digit it sends.
     */
    private int[] mKeyInputBtnArray = {R.id.btn_unlock_0, R.id.btn_unlock_1, R.id.btn_unlock_2,
            R.id.btn_unlock_3, R.id.btn_unlock_4, R.id.btn_unlock_5, R.id.btn_unlock_6,
            R.id.btn_unlock_7, R.id.btn_unlock_8, R.id.btn_unlock_9};

    @Override
    protected void initViewsAndInstances(final View view) {

        // A presenter is created each time views are set up and subscribed so its results reach
        // onPinSuccess and onPinFailure.
        mPinValidatorPresenter = new PinPatternLockValidatorPresenter(getContext());
        mPinValidatorPresenter.subscribeView(PinValidationFragment.this);

        mBtnBackspace = view.findViewById(R.id.btn_unlock_backspace);
        mTvErrorText = view.findViewById(R.id.tv_error_text);

        final PinValidatorView pinView1 = view.findViewById(R.id.pinview_1);
        final PinValidatorView pinView2 = view.findViewById(R.id.pinview_2);
        final PinValidatorView pinView3 = view.findViewById(R.id.pinview_3);
        final PinValidatorView pinView4 = view.findViewById(R.id.pinview_4);

        mImageViewList = new ArrayList<>();
        mImageViewList.add(pinView1);
        mImageViewList.add(pinView2);
        mImageViewList.add(pinView3);
        mImageViewList.add(pinView4);

        mKeyBoardButton = new Button[mKeyInputBtnArray.length];
        for (int i = 0; i < mKeyInputBtnArray.length; i++) {
            mKeyBoardButton[i] = view.findViewById(mKeyInputBtnArray[i]);
        }

        // Focuses the first dot so entry starts at slot 0.
        mImageViewList.get(0).focusNext();

        final ImageView appIconView = view.findViewById(R.id.iv_locked_app);
        final TextView appLabelView = view.findViewById(R.id.tv_locked_app);
        // The argument holds a package name. If it is missing or getAndroidAppInfo returns null,
        // the icon and label keep their layout defaults.
        if(getContext() != null && getArguments()!=null
                && getArguments().getString(Intent.EXTRA_TEXT)!=null)
        {
            final PackageInfo androidAppInfo =
                    AndroidUtils.getAndroidAppInfo(getContext(),
                            getArguments().getString(Intent.EXTRA_TEXT));
            if(androidAppInfo != null)
            {
                final PackageManager packageManager = getContext().getPackageManager();
                appIconView.setImageDrawable(androidAppInfo.applicationInfo.loadIcon(packageManager));
                appLabelView.setText(androidAppInfo.applicationInfo.loadLabel(packageManager));
            }
        }
    }

    @Override
    protected void setupViewListeners() {
        for (final Button button : mKeyBoardButton) {
            button.setOnClickListener(mKeyBoardItemClickListener);
        }

        mBtnBackspace.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {
                // Hides the error before the presenter removes the last digit.
                mTvErrorText.setVisibility(View.INVISIBLE);
                mPinValidatorPresenter.deletePin(mImageViewList);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_unlock_block_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndInstances(view);
        setupViewListeners();
    }

    @Override
    public void onDestroy()
    {
        // Unsubscribes only a view the presenter reports as subscribed.
        if (mPinValidatorPresenter.wasSubscribed(this))
        {
            mPinValidatorPresenter.unsubscribeView(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPinSuccess()
    {
        // Casts the host to AbstractActivity and passes the unlock result only while attached.
        if (getActivity() != null) {
            ((AbstractActivity) getActivity()).onActivityCallback(
                    617, null);
        }
    }

    /**
     * This screen takes PIN input only, so the pattern callbacks do nothing.
     */
    @Override
    public void onPatternSuccess() {

    }

    @Override
    public void onPinFailure()
    {
        // A failure only shows the error text; the dots stay as the presenter leaves them.
        mTvErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPatternFailure() {

    }
}

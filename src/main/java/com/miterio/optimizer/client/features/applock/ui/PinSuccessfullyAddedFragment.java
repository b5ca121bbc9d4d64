/*
 * Shows a success message passed to newInstance and logs either the pattern or the PIN
 * confirmation view, depending on whether that message equals the pattern-added string. Two
 * seconds after the view is set up, it tells an AppLockTypeSelectionActivity host that the PIN or
 * pattern was added. The delayed callback lives on mHandler, and onDestroyView clears it so it
 * cannot fire once the view is gone.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

public final class PinSuccessfullyAddedFragment extends BaseFragment
{
    private static final String ARGUMENT = "args";

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * the delayed callback runs there.
     */
    private final Handler mHandler = new Handler();

    public static PinSuccessfullyAddedFragment newInstance(final String text)
    {
        final Bundle args = new Bundle();
        args.putString(ARGUMENT, text);

        final PinSuccessfullyAddedFragment fragment = new PinSuccessfullyAddedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndInstances(View view)
    {
        final TextView successView = view.findViewById(R.id.tv_pin_success);
        if(getArguments()!=null)
        {
            successView.setText(getArguments().getString(ARGUMENT));
        }

        // Any other text, including no text when arguments are missing, logs the PIN confirmation
        // event.
        if(((TextView) view.findViewById(R.id.tv_pin_success)).getText().equals(getString(R.string.applock_secret_pattern_added_successfully)))
        {
            loadUIevents(getString(R.string.key_optimizer_applock_pattern_confirmation_page_view), true);
        }
        else {
            loadUIevents(getString(R.string.key_optimizer_applock_pin_confirmation_page_view), true);
        }
    }

    private void loadUIevents(final String eventName, final Object value) {
        // Skips logging when the fragment is no longer attached to an activity.
        if(getActivity()!=null) {
            final Map<String, Object> map = new HashMap<>();
            map.put(eventName, value);
            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(
                    getString(R.string.event_name_optimizer_applock), map);
        }
    }

    @Override
    protected void setupViewListeners()
    {
        // After 2000 ms, only an AppLockTypeSelectionActivity host gets
        // PIN_PATTERN_SUCCESSFULLY_ADDED. Any other host, or none, gets nothing.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null)
                {
                    if(getActivity() instanceof AppLockTypeSelectionActivity) {
                        ((AppLockTypeSelectionActivity) getActivity()).onActivityCallback(
                                AppNavigation.PIN_PATTERN_SUCCESSFULLY_ADDED, null);
                    }
                }
                mHandler.removeCallbacks(this);
            }
        }, 2000);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_pin_succefully_added, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndInstances(view);
        setupViewListeners();
    }

    @Override
    public void onDestroyView()
    {
        // Cancels the pending callback if the view is destroyed before the two seconds pass.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}

/*
 * Shows the PIN and pattern lock rows, marks the active one with a check icon, and gives each row
 * a popup menu to activate, reset or deactivate that lock type. onViewCreated runs
 * initViewsAndInstances, setupViewListeners and updateView in that order, because the listeners
 * and check marks need the views found first. updateView caches the lock type from
 * LockTypeProvider in mCurrentLockType. hideMenuItems and the menu click handler read that copy to
 * decide which items show and which navigation code to send to the host through
 * onActivityCallback. Each menu choice logs an analytics event and then calls refresh to re-sync
 * the screen.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;
import com.miterio.optimizer.client.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

/**
 * Lets the user pick, activate, reset or deactivate the PIN or pattern lock.
 */
public final class LockTypeSettingsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LockTypeSettingsFragment";

    /**
     * The row containers are wired to this click listener, but onClick has no case for their ids,
     * so a row tap only reaches the default log branch.
     */
    private RelativeLayout mPinLock;
    private RelativeLayout mPatternLock;
    private ImageView mIvPinSetting;
    private ImageView mIvPatternSetting;
    /**
     * A new popup is built on every menu icon tap and kept so hideMenuItems can adjust whichever
     * menus exist. Either one stays null until its icon is first tapped.
     */
    private PopupMenu mPinLockMenu;
    private PopupMenu mPatternLockMenu;
    private ImageView mIvPinCheck;
    private ImageView mIvPatternCheck;
    /**
     * Set only when the fragment is attached to an AbstractActivity, and cleared in onDetach.
     */
    private AbstractActivity mActivity;
    /**
     * Snapshot of the provider's lock type, refreshed only in updateView. hideMenuItems and the
     * menu handler read this copy rather than the provider, so it must be refreshed after any
     * change; refresh does that.
     */
    private int mCurrentLockType;
    private LockTypeProvider mLockTypeProvider;
    private Toolbar mToolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mActivity null, and the back arrow then does nothing.
        if (context instanceof AbstractActivity)
            mActivity = (AbstractActivity) context;
    }


    @Override
    protected void initViewsAndInstances(View view) {
        // The provider is created each time the view is created; updateView and hideMenuItems
        // depend on it being set before they run.
        mLockTypeProvider = new LockTypeProvider(getContext());
        mPinLock = (RelativeLayout) view.findViewById(R.id.rv_pin_lock);
        mPatternLock = (RelativeLayout) view.findViewById(R.id.rv_pattern);
        mIvPinSetting = (ImageView) view.findViewById(R.id.iv_pin_lock_menu_view);
        mIvPatternSetting = (ImageView) view.findViewById(R.id.iv_pattern_lock_menu_view);
        mIvPinCheck = (ImageView) view.findViewById(R.id.iv_pin_check);
        mIvPatternCheck = (ImageView) view.findViewById(R.id.iv_pattern_check);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar_app_lock_type);
        // Logs one page-view event each time the view is created.
        logUIEvents(getString(R.string.key_optimizer_applock_settings_page_view), true);
    }

    /**
     * Report AppLock UI based events to analytics.
     */
    private void logUIEvents(String key, Object value) {
        // Skipped while detached, because the analytics manager is obtained from the activity's
        // application; nothing is queued for later.
        if (getActivity() != null) {
            // Each event carries a single key/value pair under the shared app-lock event name,
            // e.g. the link-click key mapped to the PIN lock label.
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put(key, value);
            AnalyticsManager.getInstance(getActivity().getApplication()).
                    sendLogEvent(getString(R.string.event_name_optimizer_applock), stringObjectMap);
        }
    }

    @Override
    protected void setupViewListeners() {
        mPinLock.setOnClickListener(this);
        mPatternLock.setOnClickListener(this);
        mIvPinSetting.setOnClickListener(this);
        mIvPatternSetting.setOnClickListener(this);
        // The back arrow logs its click before handing off to the host's back handling.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logUIEvents(getString(R.string.key_optimizer_applock_settings_confirm_pin_reset_back_arrow_click), true);
                if (mActivity != null)
                    mActivity.onBackPressed();
            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndInstances(view);
        setupViewListeners();
        // Must run after initViewsAndInstances, which creates the provider and finds the check
        // icons.
        updateView();
    }

    private void updateView() {
        // Cached before the enabled check, so hideMenuItems sees the stored type even when the
        // lock is off.
        mCurrentLockType = mLockTypeProvider.getCurrentLockType();
        if (mLockTypeProvider.isLockEnabled()) {
            // 0 = PIN, 1 = pattern
            if (mLockTypeProvider.getCurrentLockType() == 0) {
                setPinViewSelected();
            } else if (mLockTypeProvider.getCurrentLockType() == 1) {
                setPatternViewSelected();
            }
        } else {
            // A disabled lock shows no check mark whatever type is stored. An enabled lock with a
            // type other than 0 or 1 leaves the icons as they were.
            mIvPatternCheck.setVisibility(View.INVISIBLE);
            mIvPinCheck.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_type_settings, container, false);
    }

    @Override
    public void onDetach() {
        // Cleared so that later callbacks that check for null do not call into a detached host.
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pin_lock_menu_view:
                if (getContext() != null) {
                    // The themed wrapper styles the popup; each tap builds a fresh menu that
                    // replaces the previous mPinLockMenu.
                    Context wrapper = new ContextThemeWrapper(v.getContext(), R.style.AppTheme_PopupMenuStyle);
                    mPinLockMenu = new PopupMenu(wrapper, v);
                    mPinLockMenu.inflate(R.menu.pin_lock_setting_menu);
                    // Called after inflate and before show, so items are hidden before they
                    // appear. It also updates the other menu if that one was built earlier.
                    hideMenuItems();
                    setMenuItemClickListener(mPinLockMenu);
                    mPinLockMenu.show();
                    // Logged even if the user then dismisses the menu without choosing anything.
                    logOnNavigationEvent(getString(R.string.pin_lock));
                }
                break;
            case R.id.iv_pattern_lock_menu_view:
                if (getContext() != null) {
                    Context wrapper = new ContextThemeWrapper(v.getContext(), R.style.AppTheme_PopupMenuStyle);
                    mPatternLockMenu = new PopupMenu(wrapper, v);
                    mPatternLockMenu.inflate(R.menu.pattern_lock_setting_menu);
                    hideMenuItems();
                    setMenuItemClickListener(mPatternLockMenu);
                    mPatternLockMenu.show();
                    logOnNavigationEvent(getString(R.string.applock_pattern_lock));
                }
                break;
            default:
                // Row taps and any other view arrive here.
                Logger.d(TAG, "Default case");
                break;
        }
    }

    private void logOnNavigationEvent(String navigation) {
        logUIEvents(getString(R.string.key_optimizer_applock_settings_link_click), navigation);
    }

    private void hideMenuItems() {
        // Decision table: an enabled pattern (1) shows the pattern reset and deactivate items; an
        // enabled PIN (0) shows the PIN ones. Anything else, including a disabled lock or -1,
        // hides reset and deactivate in both menus.
        if (mLockTypeProvider.isLockEnabled()) {
            if (mCurrentLockType == 1)
                enablePatternMenuItems();
            else if (mCurrentLockType == 0)
                enablePinMenuItems();
            else
                setDefaultMenuItems();
        } else
            setDefaultMenuItems();
    }

    private void enablePatternMenuItems() {
        if (mPatternLockMenu != null) {
            mPatternLockMenu.getMenu().findItem(R.id.pattern_reset).setVisible(true);
            mPatternLockMenu.getMenu().findItem(R.id.pattern_deactivate_lock).setVisible(true);
            // Activate is hidden only on the active type's menu. The other type's activate item is
            // left as inflated, so switching types stays reachable.
            mPatternLockMenu.getMenu().findItem(R.id.pattern_activate_lock).setVisible(false);
        }
        if (mPinLockMenu != null) {
            mPinLockMenu.getMenu().findItem(R.id.pin_reset).setVisible(false);
            mPinLockMenu.getMenu().findItem(R.id.pin_deactivate_lock).setVisible(false);
        }
    }

    private void enablePinMenuItems() {
        if (mPinLockMenu != null) {
            mPinLockMenu.getMenu().findItem(R.id.pin_reset).setVisible(true);
            mPinLockMenu.getMenu().findItem(R.id.pin_deactivate_lock).setVisible(true);
            mPinLockMenu.getMenu().findItem(R.id.pin_activate_lock).setVisible(false);
        }
        if (mPatternLockMenu != null) {
            mPatternLockMenu.getMenu().findItem(R.id.pattern_reset).setVisible(false);
            mPatternLockMenu.getMenu().findItem(R.id.pattern_deactivate_lock).setVisible(false);
        }
    }

    /**
     * Both activate items are left untouched. Both check marks are also cleared, which keeps the
     * screen consistent with updateView when the lock is disabled.
     */
    private void setDefaultMenuItems() {
        if (mPinLockMenu != null) {
            mPinLockMenu.getMenu().findItem(R.id.pin_reset).setVisible(false);
            mPinLockMenu.getMenu().findItem(R.id.pin_deactivate_lock).setVisible(false);
        }
        if (mPatternLockMenu != null) {
            mPatternLockMenu.getMenu().findItem(R.id.pattern_reset).setVisible(false);
            mPatternLockMenu.getMenu().findItem(R.id.pattern_deactivate_lock).setVisible(false);
        }
        mIvPatternCheck.setVisibility(View.INVISIBLE);
        mIvPinCheck.setVisibility(View.INVISIBLE);
    }

    private void setPatternViewSelected() {
        mIvPatternCheck.setVisibility(View.VISIBLE);
        mIvPinCheck.setVisibility(View.INVISIBLE);
    }

    private void setPinViewSelected() {
        mIvPinCheck.setVisibility(View.VISIBLE);
        mIvPatternCheck.setVisibility(View.INVISIBLE);
    }

    /**
     * The parameter shadows the field of the same name and is whichever menu was just built, PIN
     * or pattern. One handler serves both because their item ids differ.
     */
    private void setMenuItemClickListener(PopupMenu mPinLockMenu) {
        mPinLockMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int menuItemId = item.getItemId();
                // -1 means no lock type has been chosen yet
                if (menuItemId == R.id.pin_reset) {
                    logMenuItemClickListener(getString(R.string.applock_reset));
                    mActivity.onActivityCallback(AppNavigation.PIN_CONFIRM_FOR_PIN, null);
                } else if (menuItemId == R.id.pin_activate_lock) {
                    logMenuItemClickListener(getString(R.string.applock_setting_activate_lock));
                    // With no lock chosen, activation goes straight to setup. Otherwise it routes
                    // through a confirm screen for the current type, e.g. activating PIN while a
                    // pattern is set sends PATTERN_CONFIRM_FOR_PIN.
                    if (mCurrentLockType == -1)
                        mActivity.onActivityCallback(AppNavigation.PIN_LOCK, null);
                    else
                        mActivity.onActivityCallback(AppNavigation.PATTERN_CONFIRM_FOR_PIN, null);
                } else if (menuItemId == R.id.pattern_reset) {
                    logMenuItemClickListener(getString(R.string.applock_reset));
                    mActivity.onActivityCallback(AppNavigation.PATTERN_CONFIRM_FOR_PATTERN, null);
                } else if (menuItemId == R.id.pin_deactivate_lock) {
                    logMenuItemClickListener(getString(R.string.applock_setting_deactivate_lock));
                    mActivity.onActivityCallback(AppNavigation.PIN_DEACTIVATE, null);
                } else if (menuItemId == R.id.pattern_deactivate_lock) {
                    logMenuItemClickListener(getString(R.string.applock_setting_deactivate_lock));
                    mActivity.onActivityCallback(AppNavigation.PATTERN_DEACTIVATE, null);
                } else if (menuItemId == R.id.pattern_activate_lock) {
                    logMenuItemClickListener(getString(R.string.applock_setting_activate_lock));
                    if (mCurrentLockType == -1)
                        mActivity.onActivityCallback(AppNavigation.PATTERN_LOCK, null);
                    else
                        mActivity.onActivityCallback(AppNavigation.PIN_CONFIRM_FOR_PATTERN, null);
                } else
                    Logger.i(TAG, "Unknown action");
                // Runs right after dispatching, for every item including unknown ones, so it
                // reflects the provider's state at that moment. Changes made by the screen
                // navigated to appear only on a later refresh.
                refresh();
                return true;
            }
        });
    }

    private void logMenuItemClickListener(String value) {
        logUIEvents(getString(R.string.key_optimizer_applock_settings_lock_type_nav_click), value);
    }

    /**
     * Public so the host can re-sync after a lock change. The order matters because hideMenuItems
     * reads the mCurrentLockType that updateView has just set.
     */
    public void refresh() {
        updateView();
        hideMenuItems();
    }

}

package com.miterio.optimizer.client.features.applock.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.applock.adapter.AppLockUnlockAdapter;
import com.miterio.optimizer.client.features.applock.contract.AppLockUnlockContract;
import com.miterio.optimizer.client.features.applock.model.BaseAppInfo;
import com.miterio.optimizer.client.features.applock.model.FSAppLockUnlockInfo;
import com.miterio.optimizer.client.features.applock.presenter.AppLockUnlockPresenter;
import com.miterio.optimizer.client.utils.AndroidUtils;

import java.util.List;

/**
 * Lists the installed apps to lock or unlock. Without a lock type yet it opens the PIN/pattern
 * setup first; once a lock is enabled the lock service runs. The settings icon opens the lock
 * settings.
 */
public final class AppLockUnLockSelectionActivity extends AbstractActivity implements AppLockUnlockContract.View {

    private AppLockUnlockPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgress;
    private CheckBox mLockAll;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AppLockUnlockPresenter(this, getOptimizer().getAppLocker());
        mPresenter.subscribeView(this);
        setContentView(R.layout.activity_app_lock_selection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.validate(false);
    }

    @Override
    protected void initViews() {
        mRecyclerView = findViewById(R.id.rv_app_lock);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mProgress = findViewById(R.id.progress);
        mLockAll = findViewById(R.id.cb_lock_all);
    }

    @Override
    protected void setupViewListeners() {
        findViewById(R.id.iv_app_lock_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 604: the lock settings (reset, activate, deactivate)
                startActivity(new Intent(AppLockUnLockSelectionActivity.this, AppLockTypeSelectionActivity.class)
                        .putExtra(Intent.EXTRA_TEXT, AppNavigation.LOCK_SETTING));
            }
        });
        mLockAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLockAll.isChecked()) {
                    mPresenter.lockAllApplication();
                    mPresenter.saveSelection();
                } else {
                    mPresenter.unlockAllApplication();
                }
                mPresenter.fetchApplicationInfo();
            }
        });
    }

    @Override
    public void populateView(List<BaseAppInfo> appInfos) {
        mLockAll.setChecked(mPresenter.isAllAppLocked());
        mRecyclerView.setAdapter(new AppLockUnlockAdapter(appInfos, new ItemClickListener<BaseAppInfo>() {
            @Override
            public void onItemClicked(View view, int position, BaseAppInfo data, String actionType) {
                FSAppLockUnlockInfo info = (FSAppLockUnlockInfo) data;
                mPresenter.setAppLocked(info.getAppInfo().getPkgName(), info.isLocked());
                mPresenter.saveSelection();
            }
        }));
    }

    @Override
    public void showProgress(boolean show) {
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resumeLockScreen() {
        if (mPresenter.getCurrentLockType() == com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider.LOCK_TYPE_NONE) {
            startActivity(new Intent(this, AppLockTypeSelectionActivity.class));
        } else {
            if (mPresenter.isLockEnabled()) {
                AndroidUtils.startAppLockerServer(getApplicationContext());
            }
            mPresenter.fetchApplicationInfo();
        }
    }

    @Override
    public void showValidationScreen() {
        startActivity(new Intent(this, LockValidationActivity.class));
        finish();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    public void serverError() {
    }

    @Override
    public void networkError() {
    }

    @Override
    public void onAnimationComplete() {
    }

    @Override
    protected void onDestroy() {
        if (mPresenter.wasSubscribed(this)) {
            mPresenter.unsubscribeView(this);
        }
        super.onDestroy();
    }
}

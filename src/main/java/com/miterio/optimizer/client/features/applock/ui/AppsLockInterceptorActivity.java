package com.miterio.optimizer.client.features.applock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.miterio.optimizer.applock.services.LockService;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;

/**
 * Started by LockService over a locked app (Intent.EXTRA_TEXT holds its package). Asks for the PIN
 * or pattern; on success the app is marked verified and shown again, on back the user goes home.
 */
public final class AppsLockInterceptorActivity extends AbstractActivity {

    private String mPackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_validation);
        showValidation(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showValidation(intent);
    }

    private void showValidation(Intent intent) {
        mPackageName = intent.getStringExtra(Intent.EXTRA_TEXT);
        LockService.RecentApp recentApp = LockService.recentApp;
        if (recentApp != null && TextUtils.equals(recentApp.getPackageName(), mPackageName)) {
            recentApp.setLockShown(true);
            recentApp.setTimeShown(System.currentTimeMillis());
        }
        Fragment fragment = new LockTypeProvider(this).getCurrentLockType() == LockTypeProvider.LOCK_TYPE_PATTERN
                ? new PatternValidationFragment() : new PinValidationFragment();
        Bundle args = new Bundle();
        args.putString(Intent.EXTRA_TEXT, mPackageName);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.lock_validation_fragment, fragment).commit();
    }

    @Override
    public void onActivityCallback(int code, Object values) {
        // 617: unlocked successfully
        if (code == 617) {
            LockService.RecentApp recentApp = LockService.recentApp;
            if (recentApp != null && TextUtils.equals(recentApp.getPackageName(), mPackageName)) {
                recentApp.setLockVerified(true);
                recentApp.setTimeVerified(System.currentTimeMillis());
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent(LockService.ACTION_CLOSED_ABRUPTLY).setPackage(getPackageName()));
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setupViewListeners() {
    }

    @Override
    public void onAnimationComplete() {
    }
}

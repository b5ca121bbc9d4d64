/*
 * Hosts a HomeSecurityFragment in the home_security_activity container and passes each new intent
 * to its parseIntent. The lifecycle hooks from AbstractActivity are left empty.
 */
package com.miterio.optimizer.client.features.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;

public class HomeSecurityActivity extends AbstractActivity {
    Fragment mFragment;

    @Override
    protected void initViews() {

    }

    @Override
    public void onAnimationComplete() {
    }

    @Override
    protected void setupViewListeners() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_security);
        // After a configuration change the fragment manager has already restored the fragment, so
        // it is looked up first to avoid adding a second copy.
        mFragment = getSupportFragmentManager().findFragmentById(R.id.home_security_activity);
        if (mFragment == null) {
            mFragment = new HomeSecurityFragment();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_security_activity, mFragment)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // instanceof is false for null, so no cast is attempted without a fragment.
        if (mFragment instanceof HomeSecurityFragment) {
            ((HomeSecurityFragment) mFragment).parseIntent(intent);
        }
    }
}

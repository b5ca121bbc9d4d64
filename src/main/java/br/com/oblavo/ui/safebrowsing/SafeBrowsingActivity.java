/*
 * Hosts the safe-browsing screens in one fragment container and switches between them. onCreate
 * builds this screen's Dagger component, injects itself, shows SafeBrowsingFragment if the
 * container is empty, and checks the launch intent for a url extra; onNewIntent repeats that
 * check. onActivityCallback pushes either the exclusion list or the block categories onto the
 * container. onBackPressed leaves those two screens and finishes from any other screen. The
 * activity closes on resume whenever FsGuard reports that accessibility settings are off.
 */
package br.com.oblavo.ui.safebrowsing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.oblavo.R;
import br.com.oblavo.di.component.DaggerSafeBrowsingComponent;
import br.com.oblavo.di.component.SafeBrowsingComponent;
import br.com.oblavo.ui.AbstractActivity;

import javax.inject.Inject;

public final class SafeBrowsingActivity extends AbstractActivity {

    private static final String TAG = SafeBrowsingActivity.class.getSimpleName();
    @Inject FsGuard fsGuard;
    private SafeBrowsingComponent mSafeBrowsingComponent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_browsing);

        // Built before any fragment is added, since BlockCategoryFragment later asks this activity
        // for the component to inject itself.
        mSafeBrowsingComponent = DaggerSafeBrowsingComponent.builder()
                .fsSecurityComponent(getFsSecurityComponent())
                .build();

        mSafeBrowsingComponent.inject(this);

        // After recreation the fragment manager restores the previous fragment, so a new one is
        // added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            addFragment(R.id.fragment_container, new SafeBrowsingFragment(),
                    SafeBrowsingFragment.class.getSimpleName(), false);
        }

        // Only on a fresh start, because after recreation the restored fragments already include
        // any exclusion screen opened for the url.
        if (savedInstanceState == null) {
            checkNewData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so checkNewData reads the new extras instead of those from the first launch.
        setIntent(intent);

        checkNewData();
    }

    private void checkNewData(){
        String extraUrl = getIntent().getStringExtra("url");
        Logger.debug(TAG, "Add this new data to anitphising list: " + extraUrl);

        // A null or empty url does nothing; any other value opens the exclusion list with that url
        // as its argument.
        if(!TextUtils.isEmpty(extraUrl)){
            Logger.debug(TAG, extraUrl + " successfully added to exclusion list");
            onActivityCallback(Constants.SafeBrowsing.WHITE_LIST_SCREEN, extraUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so turning the setting off and returning to the app closes this
        // screen.
        if(!fsGuard.isAccessibilitySettingsOn()){
            finish();
        }
    }

    @Override
    protected String getToolbarPrimaryTitle() {
        return getString(R.string.text_safe_browsing);
    }

    @Override
    public void onActivityCallback(int fromActivityResultCode, Object callbackData) {
        switch (fromActivityResultCode) {
            // open the exclusion list
            case Constants.SafeBrowsing.WHITE_LIST_SCREEN:
                replaceWhiteListFragment(callbackData);
                break;

            // open the block categories
            case Constants.SafeBrowsing.BLOCK_CATEGORY_SCREEN:
                replaceFragment(R.id.fragment_container, new BlockCategoryFragment(),
                        BlockCategoryFragment.class.getSimpleName(), true);
                break;
        }
    }

    private void replaceWhiteListFragment(Object callbackData) {

        // Callback data that is not a String, including null, gives WhiteListFragment a null
        // argument.
        replaceFragment(R.id.fragment_container, WhiteListFragment.getInstance(
                callbackData instanceof String ? (String) callbackData : null),
                WhiteListFragment.class.getSimpleName(), true);
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        if(fm != null) {
            Fragment fragment = fm.findFragmentById(R.id.fragment_container);

            // Only the two screens pushed by onActivityCallback go back a step; the title is reset
            // because BlockCategoryFragment changes it.
            if (fragment instanceof WhiteListFragment || fragment instanceof BlockCategoryFragment) {
                changeToolbarTitle(R.string.text_safe_browsing);
                super.onBackPressed();
            } else {
                finish();
            }
        }
    }

    /**
     * Fragments use this for injection; it is null until onCreate has built it.
     */
    public SafeBrowsingComponent getSafeBrowsingComponent() {
        return mSafeBrowsingComponent;
    }
}

/*
 * Hosts the security fragment and routes its navigation callbacks to the app-privacy and
 * safe-browsing screens. onCreate builds a HomeComponent from the shared security component plus
 * six modules, injects this activity with it, and then adds VivoSecurityFragment. The component is
 * exposed through getVivoComponent for code that runs after onCreate, and mInterimItemsList is
 * written only by setAllItems.
 */
package br.com.oblavo.ui.home.activities;

import android.content.Intent;
import android.os.Bundle;

import br.com.fs.core.utils.Logger;
import br.com.oblavo.R;
import br.com.oblavo.di.component.DaggerHomeComponent;
import br.com.oblavo.di.component.HomeComponent;
import br.com.oblavo.di.modules.CloudStorageModule;
import br.com.oblavo.di.modules.DashboardModule;
import br.com.oblavo.di.modules.FsVpnPresenterModule;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.apprivacy.activities.AppPrivacyActivity;
import br.com.oblavo.ui.home.fragments.VivoSecurityFragment;
import br.com.oblavo.ui.models.InterimItem;
import br.com.oblavo.ui.safebrowsing.SafeBrowsingActivity;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public final class VivoSecurityActivity extends AbstractActivity {
    private static final String TAG = "VivoSecurityActivity";

    /**
     * Null until onCreate builds it, so getVivoComponent returns null before then.
     */
    private HomeComponent mVivoComponent;
    private List<InterimItem> mInterimItemsList;

    public HomeComponent getVivoComponent() {
        return mVivoComponent;
    }

    @Override
    protected String getToolbarPrimaryTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_container);
        // Binds against the layout just set, so it must follow setContentView.
        ButterKnife.bind(this);

        // The graph combines the parent security component with six modules, each constructed with
        // null arguments.
        mVivoComponent = DaggerHomeComponent.builder()
                .fsSecurityComponent(getFsSecurityComponent())
                .cloudStorageModule(new CloudStorageModule(null))
                .onBoardingModule(new OnBoardingModule(null))
                .subscriptionModule(new SubscriptionModule(null))
                .packageInfoModule(new PackageInfoModule(null))
                .dashboardModule(new DashboardModule(null))
                .fsVpnPresenterModule(new FsVpnPresenterModule(null, null))
                .build();
        // Injection happens before the fragment is added, so the component already exists by the
        // time the fragment can reach it through getVivoComponent.
        mVivoComponent.inject(this);


        addFragment(R.id.fragment_container, new VivoSecurityFragment(),
                VivoSecurityFragment.class.getSimpleName(), false);
    }


    @Override
    public void onActivityCallback(int type, Object data) {
        // Navigation ids other than the two handled below are logged at info level and otherwise
        // ignored.
        switch (type) {
            case R.string.title_app_privacy:
                startActivity(new Intent(VivoSecurityActivity.this, AppPrivacyActivity.class));
                break;
            case R.string.title_safe_browsing:
                startActivity(new Intent(VivoSecurityActivity.this, SafeBrowsingActivity.class));
                break;
            default:
                Logger.info(TAG, "navigationId : " + type);
        }
    }

    /**
     * Uses the same index pairing as in VisionOfProtectionActivity: the name comes from strArrayId
     * and the icon from "ic_" plus the resArrayId entry, or 0 if no drawable matches. The icon
     * array needs at least as many entries as the name array.
     */
    private void setAllItems(int strArrayId, int resArrayId) {
        mInterimItemsList = new ArrayList<>();
        String[] cloudStrArray = getResources().getStringArray(strArrayId);
        String[] drawableArray = getResources().getStringArray(resArrayId);
        int arrayLength = cloudStrArray.length;

        for (int i = 0; i < arrayLength; i++) {
            InterimItem itemDataModel = new InterimItem();
            itemDataModel.setFeaturename(cloudStrArray[i]);
            itemDataModel.setResourceDrawable(getResources().getIdentifier("ic_" + drawableArray[i], "drawable",
                    getPackageName()));
            mInterimItemsList.add(itemDataModel);
        }
    }
}

/*
 * Base for the app lists on the privacy screen. Subclasses receive the apps to show through
 * setApplications, and a clicked row is passed to the hosting AppPrivacyActivity as an
 * APP_PRIVACY_DETAILS callback carrying that app.
 */
package br.com.oblavo.ui.apprivacy.fragments;

import android.view.View;

import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.apprivacy.activities.AppPrivacyActivity;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.models.InstalledPackageInfo;

import java.util.List;

public abstract class AbstractAppPrivacyListFragment extends AbstractFragment
        implements OnItemClickListener<InstalledPackageInfo> {

    protected abstract void setApplications(List<InstalledPackageInfo> installedPackageInfoList);

    @Override
    public void onItemClicked(int position, InstalledPackageInfo model, View view) {
        // Outside an AppPrivacyActivity, or after detaching, a click does nothing.
        if (getActivity() != null && getActivity() instanceof AppPrivacyActivity) {
            ((AppPrivacyActivity) getActivity()).onActivityCallback(AppPrivacyActivity.APP_PRIVACY_DETAILS, model);
        }
    }
}

/*
 * Presenter for the dashboard that reads the night mode preference from AppPref, switches the view
 * between dark and light themes, and picks the matching unlimited sync icon.
 */
package br.com.oblavo.mvp.presenter;

import br.com.oblavo.R;
import br.com.oblavo.mvp.views.AbstractView;
import br.com.oblavo.mvp.views.DashboardView;
import br.com.oblavo.pref.AppPref;

import dagger.Module;

import java.lang.ref.WeakReference;
import br.com.fs.core.constants.Constants;

@Module
public class DashboardPresenter extends AbstractPresenter<FsRequestModel> {
    private final AppPref mPref;
    private final WeakReference<DashboardView> mView;

    public DashboardPresenter(AppPref pref, WeakReference<DashboardView> view) {
        mPref = pref;
        mView = view;
    }


    /**
     * Reads the preference on each call, so a change applies the next time this runs; the view is
     * dereferenced unchecked, so call it only while the view is alive.
     */
    public void getDayNightMode() {
        if (mPref.getBoolPreference(Constants.PrefConst.NIGHT_MODE)) {
            mView.get().darkMode();
        } else {
            mView.get().lightMode();
        }
    }

    public boolean isNightMode() {
        return mPref.getBoolPreference(Constants.PrefConst.NIGHT_MODE);
    }


    @Override
    protected WeakReference<? extends AbstractView> getView() {
        return mView;
    }

    /**
     * Picks a drawable id from two flags: night mode with sync in use gives ic_unlimited_dark, day
     * mode with sync unused gives ic_unlimited_empty_light.
     */
    public int getRedIdForUnlimitedSync(boolean isUnlimiteSyncInUse){
        if(isNightMode()){
            return isUnlimiteSyncInUse ? R.drawable.ic_unlimited_dark : R.drawable.ic_unlimited_empty_dark;
        } else {
            return isUnlimiteSyncInUse ? R.drawable.ic_unlimited_light : R.drawable.ic_unlimited_empty_light;
        }
    }
}

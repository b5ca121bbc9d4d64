/*
 * Hosts the virus-scanner screens in a single fragment container and holds the scan state those
 * fragments share. onCreate builds a Dagger component from the base activity's security component
 * and injects this activity, then finishes any earlier instance. If it was launched with the
 * threat-found action and the cache holds a list, it goes straight to the threat list; otherwise
 * it stops the guard services and shows the scanner fragment. Fragments navigate by calling
 * onActivityCallback with a screen id, and read or change the threat list, the per-type selections
 * and the selected threat kept here.
 */
package br.com.oblavo.ui.antivirus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.fs.guard.model.Threat;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.R;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.di.component.DaggerVirusScannerComponent;
import br.com.oblavo.di.component.VirusScannerComponent;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.antivirus.fragments.AntiVirusFragment;
import br.com.oblavo.ui.antivirus.fragments.CleanSystemFragment;
import br.com.oblavo.ui.antivirus.fragments.ThreatInfoFragment;
import br.com.oblavo.ui.antivirus.fragments.ThreatsListFragment;
import br.com.oblavo.utils.CollectionUtils;
import br.com.oblavo.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public final class VirusScannerActivity extends AbstractActivity {

    private static final String TAG = "VirusScannerActivity";

    /**
     * Weak references to live instances, shared by all instances. After each onCreate it holds
     * exactly one entry, for the newest activity, and the weak reference does not keep a finished
     * activity in memory.
     */
    private static final List<WeakReference<VirusScannerActivity>> myWeakReferences = new ArrayList<>();

    /**
     * Static flag set in onStart and cleared in onStop, so other code can tell whether a scanner
     * screen is on screen without a reference to it.
     */
    public static boolean VISIBLE = false;
    @Inject
    FsGuard fsGuard;

    @Inject
    AppPref appPref;

    private VirusScannerComponent mVirusScannerComponent;

    /**
     * All found threats of both file types in one list; getThreatListByType filters it and
     * removeThreatFromList shrinks it.
     */
    protected List<Threat> threatInfoList;
    /**
     * Selections are stored separately per screen type by setSelectedThreats, so the threat and
     * suspicious screens each keep their own.
     */
    protected List<Threat> selectedThreatInfoList;
    protected List<Threat> selectedSuspiciousInfoList;

    /**
     * Written by the SHOW_THREAT_INFO callback before ThreatInfoFragment is shown, so that
     * fragment can read it through getSelectedThreat.
     */
    protected Threat selectedThreat;

    public Threat getSelectedThreat() {
        return selectedThreat;
    }

    public void setSelectedThreat(Threat selectedThreat) {
        this.selectedThreat = selectedThreat;
    }

    @Override
    protected String getToolbarPrimaryTitle() {
        return null;
    }

    @Override
    protected boolean useDefaultToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        // Injection has to finish here, before fsGuard is used in addAntivirusScannerFragment and
        // appPref in setNpsScanFeature.
        mVirusScannerComponent = DaggerVirusScannerComponent.builder()
                .fsSecurityComponent(getFsSecurityComponent())
                .build();
        mVirusScannerComponent.inject(this);

        // Only one scanner screen is kept alive at a time
        for (WeakReference<VirusScannerActivity> reference : myWeakReferences) {
            if (reference.get() != null) {
                reference.get().finish();
            }
        }

        myWeakReferences.clear();
        myWeakReferences.add(new WeakReference<>(this));

        // Compares the action without regard to case; a missing intent or action falls through to
        // the scanner fragment.
        if (getIntent() != null && getIntent().getAction() != null
                && getIntent().getAction().equalsIgnoreCase(Constants.Android.VIRUS_THREAT_FOUND)) {
            // The cache entry can be of any type or absent, so only a List leads to the threat
            // list and anything else falls back to the scanner.
            Object items = AppCache.getInstance().get(AppCache.AppCacheName.VIRUS_LIST);

            if (items instanceof List) {
                // Wraps the cast items in a new ArrayList, then passes that list through
                // Utils.getValidThreats before storing the result.
                setThreatInfoList(Utils.getValidThreats(this, new ArrayList<>(CollectionUtils.castList(items, Threat.class))));
                onActivityCallback(Constants.VirusScanner.THREAT_LIST, null);
            } else {
                addAntivirusScannerFragment();
            }
        } else {
            addAntivirusScannerFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        VISIBLE = true;
    }

    private void addAntivirusScannerFragment() {
        // Stops the guard services before the scanner fragment is added.
        fsGuard.stopServices();
        addFragment(R.id.fragment_container, AntiVirusFragment.getInstance(), AntiVirusFragment.class.getSimpleName(), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, but the item is still passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCallback(int screenId, Object data) {
        switch (screenId) {
            case Constants.VirusScanner.THREAT_LIST:
                // With a null name and POP_BACK_STACK_INCLUSIVE, every back-stack entry is popped,
                // so back from the list cannot return to an earlier screen.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceFragment(R.id.fragment_container, ThreatsListFragment.getInstance(Threat.FILE_TYPE_THREAT), ThreatsListFragment.class.getSimpleName(), false);
                setNpsScanFeature();
                break;

            case Constants.VirusScanner.CLEAN_THREATS:
                // Unboxes data as an Integer: a null value throws NullPointerException and a
                // non-Integer value throws ClassCastException.
                int screenKey = (int) data;

                Bundle bundle = new Bundle();
                bundle.putInt(Constants.VirusScanner.SCREEN_NAME, screenKey);

                CleanSystemFragment cleanSystemFragment = new CleanSystemFragment();
                cleanSystemFragment.setArguments(bundle);

                replaceFragment(R.id.fragment_container, cleanSystemFragment, CleanSystemFragment.class.getSimpleName(), false);
                break;

            case Constants.VirusScanner.SHOW_THREAT_INFO:
                // The threat is stored before the fragment is replaced, because ThreatInfoFragment
                // reads it from this activity.
                setSelectedThreat((Threat) data);
                replaceFragment(R.id.fragment_container, ThreatInfoFragment.getInstance(), ThreatInfoFragment.class.getSimpleName(), true);
                setNpsScanFeature();
                break;

            default:
                // Unknown screen ids are only logged and change nothing.
                Logger.info(TAG, "Screen Id : " + screenId);
        }
    }

    private void setNpsScanFeature() {
        // Records SCAN as the last successful feature, then calls the base class's
        // shouldLaunchNps.
        appPref.setIntPreference(Constants.PrefConst.NPS_LAST_SUCCESS_FEATURE, NpsRules.Features.SCAN.getValue());
        shouldLaunchNps("", 1);
    }

    public final void setThreatInfoList(List<Threat> threatInfoList) {
        this.threatInfoList = threatInfoList;
    }

    /**
     * Screen types other than threat or suspicious are ignored.
     */
    public final void setSelectedThreats(List<Threat> selectedList, int screenType) {
        if (screenType == Threat.FILE_TYPE_THREAT) {
            selectedThreatInfoList = selectedList;
        } else if (screenType == Threat.FILE_TYPE_SUSPICIOUS) {
            selectedSuspiciousInfoList = selectedList;
        }
    }

    /**
     * A known type returns whatever list was stored, which is null until setSelectedThreats is
     * called; an unknown type returns an immutable empty list.
     */
    public final List<Threat> getSelectedThreats(int screenType) {
        if (screenType == Threat.FILE_TYPE_THREAT) {
            return selectedThreatInfoList;
        } else if (screenType == Threat.FILE_TYPE_SUSPICIOUS) {
            return selectedSuspiciousInfoList;
        }

        return Collections.emptyList();
    }

    /**
     * Always returns a new list, which is empty when threatInfoList is null or empty. For example,
     * stored types threat, suspicious, threat give two items when asked for the threat type.
     */
    public final List<Threat> getThreatListByType(int type) {
        List<Threat> threats = new ArrayList<>();
        if (!CollectionUtils.isEmpty(threatInfoList)) {
            for (Threat threat : threatInfoList) {
                if (type == threat.getFileType()) {
                    threats.add(threat);
                }
            }
        }
        return threats;
    }

    /**
     * For either known type the threat is removed from the combined list using equals; other types
     * change nothing. threatInfoList must already be set.
     */
    public final void removeThreatFromList(Threat remediatedThreat, int fileType) {
        if (fileType == Threat.FILE_TYPE_THREAT) {
            threatInfoList.remove(remediatedThreat);
            Logger.debug(TAG, "After removing threats item are: " + threatInfoList.size() + ", " + threatInfoList.toString());
        } else if (fileType == Threat.FILE_TYPE_SUSPICIOUS) {
            threatInfoList.remove(remediatedThreat);
            Logger.debug(TAG, "After removing suspicions item are: " + threatInfoList.size() + ", " + threatInfoList.toString());
        }
    }

    public VirusScannerComponent getVirusScannerComponent() {
        return mVirusScannerComponent;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returns without finishing when there is no fragment manager.
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // Only the info screen uses default back handling, which returns to the list. Back from
        // any other screen finishes the activity.
        if (fragment instanceof ThreatInfoFragment) {
            super.onBackPressed();
            return;
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VISIBLE = false;
    }

    @Override
    protected void onDestroy() {
        // Empties the three lists before the base class is destroyed.
        CollectionUtils.clear(threatInfoList);
        CollectionUtils.clear(selectedThreatInfoList);
        CollectionUtils.clear(selectedSuspiciousInfoList);
        super.onDestroy();
    }
}

/*
 * Base screen shared by the app's activities. Before creation it injects shared services from the
 * application's security component. It listens on the event bus only while resumed, and on each
 * start it sets up a default toolbar from titles that subclasses supply. It also gives subclasses
 * common helpers: fragment add and replace, progress and error dialogs, network checks, service
 * start and stop, and a sign-out that stops background work, wipes preferences and caches except a
 * kept set, and returns to onboarding. The stored preferences and the API cache decide survey
 * prompts, tutorial display, the admin check and help desk routing.
 */
package br.com.oblavo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.BuildConfig;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.android.services.FsSdkService;
import br.com.oblavo.android.services.GuardBackgroundScannerService;
import br.com.oblavo.android.services.VirusSuspicionDetectorService;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.di.component.AndroidComponent;
import br.com.oblavo.di.component.FsSecurityComponent;
import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.GetUserInfoData;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.security.bus.FsSecurityEvent;
import br.com.oblavo.security.fs.FsConstants;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsErrorDialog;
import br.com.oblavo.ui.dialogs.FsProgressDialog;
import br.com.oblavo.ui.dialogs.tutorial.TutorialDialogCallback;
import br.com.oblavo.ui.dialogs.tutorial.TutorialDialogFragment;
import br.com.oblavo.ui.dialogs.tutorial.model.TutorialModel;
import br.com.oblavo.ui.interim.activity.InterimActivity;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.models.InterimFeature;
import br.com.oblavo.ui.models.InterimItem;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.ui.settings.activities.WebActivity;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.FlavorsUtil;
import br.com.oblavo.utils.PackagePlanUtils;
import br.com.oblavo.utils.UiUtils;

import com.miterio.optimizer.Optimizer;
import com.miterio.optimizer.OptimizerProvider;
import com.miterio.optimizer.applock.AppLocker;
import com.miterio.optimizer.client.AbstractInterface;

import fs.security.vpn.VpnClientPermissionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Subclasses must supply getToolbarPrimaryTitle and onActivityCallback; everything else has a
 * default.
 */
public abstract class AbstractActivity extends AppCompatActivity implements AbstractInterface {

    /**
     * Request code for the survey screen that shouldLaunchNps starts, so its result can be told
     * apart in onActivityResult.
     */
    public static final int NPS_REQUEST_CODE = 1000;
    /**
     * JUST_CHECK and ACTION_PERFORMED are the only intended values for success in shouldLaunchNps.
     * The count is raised by the value itself, so ACTION_PERFORMED adds exactly one.
     */
    public static final int JUST_CHECK = 0;
    public static final int ACTION_PERFORMED = 1;
    /**
     * Same key in the saved-instance bundle and in preferences, holding the language code at save
     * time.
     */
    private static final String LOCALE = "FS_LOCALE";
    private static final String TEXT_PLAIN = "text/plain";
    private static final String TAG = AbstractActivity.class.getSimpleName();
    /**
     * Static, so dialog show, hide and error calls from every instance of every subclass serialize
     * on one monitor.
     */
    private static final Object mLock = new Object();
    /**
     * Created at most once per instance, in onCreate. It is protected so subclasses can use it
     * afterwards.
     */
    protected VpnClientPermissionManager vpnClientPermissionManager = null;
    @Inject
    EventBus mEventBus;
    @Inject
    AppPref mPref;
    @Inject
    protected ApiCache apiCache;
    @Inject
    NpsRules npsRules;
    /**
     * Set in injectDependencies and exposed through getFsSecurityComponent for fragments and
     * subclasses.
     */
    private FsSecurityComponent mFsSecurityComponent;
    private AndroidComponent mAndroidComponent;
    private Toolbar mToolbar;
    private FsProgressDialog mDialog;
    /**
     * Rebuilt from resource arrays by setAllItems each time help desk data is built.
     */
    private List<InterimItem> mInterimItemsList;

    /**
     * Read once at class load from the os.arch system property; null if the property is absent.
     */
    private static final String mSystemArch = System.getProperty("os.arch");

    public static String getSystemArch() {
        return mSystemArch;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection must run before anything below touches mEventBus, mPref, apiCache or npsRules,
        // and before super.onCreate, which attaches a recreated screen's saved fragments that take
        // the security component from here.
        injectDependencies();
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "Event bus instance: " + mEventBus.hashCode());
        // Created here so showDialog and hideDialog find an instance for the whole life of the
        // activity after onCreate.
        mDialog = new FsProgressDialog(this, false);
        startVpnClientPermissionManager();
    }


    private void startVpnClientPermissionManager() {
        if (vpnClientPermissionManager == null) {
            vpnClientPermissionManager = new VpnClientPermissionManager(this);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreate. A layout set in a subclass's onCreate is therefore
        // already inflated when default_toolbar is looked up, and titles are re-applied each time
        // the screen starts.
        setUpToolbarTitle();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so events reach the activity only in
        // the foreground. EventBus rejects a second register of the same subscriber, so this
        // pairing must stay balanced.
        mEventBus.register(this);
        Logger.debug(TAG, "Track event here");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEventBus.unregister(this);
    }


    private void setUpToolbarTitle() {
        // Kept even when useDefaultToolbar returns false, so changeToolbarTitle still works. It
        // stays null if the layout has no default_toolbar.
        mToolbar = findViewById(R.id.default_toolbar);
        if (mToolbar != null && useDefaultToolbar()) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The built-in title is hidden because titles go into the two custom text views
                // inside the toolbar.
                actionBar.setDisplayShowTitleEnabled(false);

                GothamTextView title1TextView = mToolbar.findViewById(R.id.toolbar_title_prim);
                GothamTextView title2TextView = mToolbar.findViewById(R.id.toolbar_title_sec);

                // An empty primary title leaves the layout's text untouched. The secondary view is
                // made visible only when a secondary title exists, otherwise it keeps its layout
                // visibility.
                if (!TextUtils.isEmpty(getToolbarPrimaryTitle())) {
                    title1TextView.setText(getToolbarPrimaryTitle());
                }

                if (!TextUtils.isEmpty(getToolbarSecondaryTitle())) {
                    title2TextView.setText(getToolbarSecondaryTitle());
                    title2TextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Override this method to have a toolbar in all your activities.
     */
    protected boolean useDefaultToolbar() {
        return true;
    }

    /**
     * Override this method to get the toolbar title in all your activities extending this class
     */
    protected abstract String getToolbarPrimaryTitle();

    protected String getToolbarSecondaryTitle() {
        return null;
    }

    protected String getAnalyticsTitleId() {
        return null;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the Calligraphy library so custom fonts apply to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void injectDependencies() {
        // Assumes the application object is OblaVo; the component instance is held for later
        // callers.
        mFsSecurityComponent = ((OblaVo) getApplicationContext()).getFsSecurityComponent();
        mFsSecurityComponent.inject(this);

    }

    public void initService() {
        Intent intent = new Intent(this, FsSdkService.class);
        startServiceBasedOnApiVersion(intent);
    }

    /**
     * Calls Context.stopService with an intent for the SDK service that carries the STOP_SERVICE
     * action.
     */
    public void stopService() {
        Intent intent = new Intent(this, FsSdkService.class);
        intent.setAction(Constants.Android.STOP_SERVICE);
        stopService(intent);
    }

    private void startServiceBasedOnApiVersion(Intent intent) {
        // From Android 8 on, a service started while the app may be in the background must go
        // through startForegroundService. That service must then call startForeground quickly or
        // the system stops it.
        if (com.miterio.optimizer.client.utils.AndroidUtils.isOreo()) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Subscribe this method in each activity
     * This method needs to be implemented in your publisher activity in which you publish result.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFsSecurityEvent(FsSecurityEvent event) {
        // Runs on the main thread. Only the two listed event types force a sign-out; every other
        // type is just logged. A subclass override that skips super loses this sign-out.
        Logger.error(TAG, "Override this class FsSecurityEvent : " + event.getType());
        if (event.getType() == FsConstants.Firebase.CURRENT_USER_NOT_AUTHENTICATED || event.getType() == FsConstants.Firebase.TOKEN_WITHOUT_EXTREF) {
            signOut();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns only the language code, for example "pt" for pt-BR. A change of country alone
     * therefore never triggers the restart in onRestoreInstanceState.
     */
    protected String getLocale() {
        Logger.info(TAG, "Locale Country: " + Locale.getDefault().getDisplayCountry());
        Logger.info(TAG, "Locale Name: " + Locale.getDefault().getLanguage());
        return Locale.getDefault().getLanguage();
    }

    @Override
    public abstract void onActivityCallback(int requestCode, Object result);

    public final FsSecurityComponent getFsSecurityComponent() {
        return mFsSecurityComponent;
    }

    public final AndroidComponent getAndroidComponent() {
        return mAndroidComponent;
    }

    public final AndroidModule getAndroidModule() {
        // Taken from the application, not from the injected component.
        return ((OblaVo) getApplication()).getAndroidModule();
    }

    /**
     * Convenience method called to quickly add a fragment to a container
     */
    protected final void addFragment(@IdRes int containerId, AbstractFragment fragment, String tag, boolean addToBackStack) {
        // The tag only names the back-stack entry. The fragment itself is added without a tag, so
        // findFragmentByTag cannot find it by this value.
        if (getSupportFragmentManager() != null) {
            if (addToBackStack) {
                getSupportFragmentManager().beginTransaction()
                        .add(containerId, fragment)
                        .addToBackStack(tag)
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(containerId, fragment)
                        .commit();
            }
        }
    }

    /**
     * Convenience method called to quickly replace a fragment
     */
    protected final void replaceFragment(@IdRes int containerId, AbstractFragment fragment, String tag,
                                         boolean clear) {
        if (getSupportFragmentManager() != null) {
            // When clear is true the replacement is pushed on the back stack, so back restores the
            // previous fragment; when false it is not. Both paths allow state loss, so they may
            // run after onSaveInstanceState, but the change can be lost on recreation.
            if (clear) {
                getSupportFragmentManager().beginTransaction()
                        .replace(containerId, fragment)
                        .addToBackStack(tag)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(containerId, fragment)
                        .commitAllowingStateLoss();
            }
        }
    }


    public final void uninstallPackage(String packageName) {
        // Uses the package: scheme the system uninstaller expects. The outcome returns to
        // onActivityResult under UNINSTALL_REQUEST_CODE.
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        startActivityForResult(uninstallIntent, Constants.Android.UNINSTALL_REQUEST_CODE);
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, such as in airplane mode, yields null and so false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void signOut() {
        // Background work stops first: three services, then the optimizer's app locker. After that
        // stored data is wiped, and only then is navigation done. finishAffinity closes this
        // activity and those below it in the task that share its affinity.
        stopService(FsSdkService.newIntent(getApplicationContext()));
        stopService(GuardBackgroundScannerService.newIntent(getApplicationContext()));
        stopService(VirusSuspicionDetectorService.newIntent(getApplicationContext()));
        stopOptimizerServices();
        clearAllPreferences();

        Intent intent = new Intent(this, OnBoardingActivity.class);
        // If onboarding is already in the stack, it is brought forward and everything above it is
        // cleared instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finishAffinity();
    }

    private void stopOptimizerServices() {
        Optimizer optimizer = OptimizerProvider.getInstance(getApplication());
        // Either the optimizer or its app locker may be null, and then there is nothing to stop.
        if (optimizer != null) {
            AppLocker appLocker = optimizer.getAppLocker();
            if (appLocker != null) {
                appLocker.stopServices();
            }
        }
    }

    public void clearAllPreferences() {
        setAllPreferences();
        apiCache.clearAll();
        // Drops the in-memory singleton cache as well as the persisted API cache.
        AppCache.getInstance().destroy();
    }

    private void setAllPreferences() {
        // Snapshot and restore: every value to survive sign-out is read here, all preferences are
        // wiped, and the values are written back. A key not listed here is lost. To keep another
        // one, read it before removeAllPreferences and write it after. Missing keys come back as
        // the getters' defaults and are written out explicitly.
        String lastScanned = mPref.getPreference(Constants.PrefConst.LAST_SCANNED);
        String uri = mPref.getPreference(Constants.ProfilePic.URI);
        String picPath = mPref.getPreference(Constants.ProfilePic.PIC_PATH);
        boolean isPhoneSecure = mPref.getBoolPreference(Constants.PrefConst.PHONE_SCANNED);
        boolean chatBotSecondTime = mPref.getBoolPreference(Constants.PrefConst.CHAT_BOT_SECOND_TIME);
        boolean wifiSecurityCheck = mPref.getBoolPreference(Constants.PrefConst.WIFI_SECURE_CHECK);
        boolean isTrailDialogShown = mPref.getBoolPreference("trail_dialog_shown");

        boolean isNpsUserRated = mPref.getBoolPreference(Constants.PrefConst.NPS_USER_RATED);
        long npsLastPromptDate = mPref.getLongPreference(Constants.PrefConst.NPS_PREVIOUS_PROMPT_DATE);
        int npsTenActions = mPref.getIntPreference(Constants.PrefConst.NPS_TEN_ACTIONS);

        String userMsisdn = mPref.getPreference(Constants.PrefConst.USER_MSISDN);
        mPref.removeAllPreferences();
        // set again as before.
        mPref.setBoolPreference(Constants.PrefConst.PHONE_SCANNED, isPhoneSecure);
        mPref.setPreference(Constants.PrefConst.LAST_SCANNED, lastScanned);
        mPref.setBoolPreference(Constants.PrefConst.CHAT_BOT_SECOND_TIME, chatBotSecondTime);
        mPref.setBoolPreference(Constants.PrefConst.WIFI_SECURE_CHECK, wifiSecurityCheck);
        mPref.setBoolPreference("trail_dialog_shown", isTrailDialogShown);
        mPref.setPreference(Constants.ProfilePic.URI, uri);
        mPref.setPreference(Constants.ProfilePic.PIC_PATH, picPath);
        mPref.setLongPreference(Constants.PrefConst.NPS_PREVIOUS_PROMPT_DATE, npsLastPromptDate);
        mPref.setBoolPreference(Constants.PrefConst.NPS_USER_RATED, isNpsUserRated);
        mPref.setIntPreference(Constants.PrefConst.NPS_TEN_ACTIONS, npsTenActions);
        mPref.setPreference(Constants.PrefConst.USER_MSISDN, userMsisdn);
    }

    /**
     * Removes the three survey values that setAllPreferences deliberately keeps, so survey state
     * can be reset on its own.
     */
    public void clearNpsPreferences() {
        mPref.removePreference(Constants.PrefConst.NPS_PREVIOUS_PROMPT_DATE);
        mPref.removePreference(Constants.PrefConst.NPS_USER_RATED);
        mPref.removePreference(Constants.PrefConst.NPS_TEN_ACTIONS);
    }

    /**
     * Same wipe as clearAllPreferences, but background services are left running. The token
     * reaches onboarding under the "mx_trail_auth_token" extra.
     */
    public void signOutMxFlow(@NonNull String authToken) {
        setAllPreferences();
        apiCache.clearAll();
        AppCache.getInstance().destroy();

        Intent intent = new Intent(this, OnBoardingActivity.class);
        intent.putExtra("mx_trail_auth_token", authToken);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }

    protected void showDialog() {
        synchronized (mLock) {
            // Skipped while finishing, since showing a window for a finishing activity can fail.
            // Also skipped if already visible, so repeated calls do not stack dialogs.
            if (!isFinishing() && mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    protected void hideDialog() {
        synchronized (mLock) {
            if (mDialog != null) {
                mDialog.cancel();
            }
        }
    }

    protected void showErrorDialogFragment(int errorStringId,
                                           FsErrorDialog.ErrorDialogFragmentClick errorDialogFragmentClick) {
        synchronized (mLock) {
            if (!isFinishing()) {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                //Remove the previous fragment with the same tag
                Fragment prev = getSupportFragmentManager().findFragmentByTag(FsErrorDialog.TAG);
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);
                // Create and show the dialog.
                final FsErrorDialog fsErrorDialog = new FsErrorDialog(this, errorStringId, errorDialogFragmentClick);
                fsErrorDialog.setDialogClickListener(new OnDialogClickListener() {

                    @Override
                    public void onActionSelected(int action) {
                        // OK dismisses the dialog. Any other action cancels it only if it is still
                        // showing; the two-argument callback is ignored.
                        if (action == OnDialogClickListener.ACTION_OK) {
                            // quit the dialog
                            fsErrorDialog.dismiss();
                        } else {
                            cancelOverlayDialog();
                        }
                    }

                    private void cancelOverlayDialog() {
                        //Verify overlay dialog
                        if (fsErrorDialog.isShowing()) {
                            fsErrorDialog.cancel();
                        }
                    }

                    @Override
                    public void onActionSelected(int action, String msgBody) {
                    }
                });
                fsErrorDialog.show();
            }
        }
    }


    private void launchWhatsApp(@NonNull String phoneNumber, @NonNull String message) {
        Intent whatsappIntent;
        // If WhatsApp is installed, the message is sent as plain text straight to its package,
        // with the phone number plus a fixed suffix in an extra. Otherwise its store listing
        // opens.
        if (AndroidUtils.isAppInstalled(this, Constants.WhatsApp.WHATS_APP_PACKAGE_NAME)) {
            whatsappIntent = new Intent(Intent.ACTION_MAIN);
            whatsappIntent.putExtra(Constants.WhatsApp.WHATS_APP_EXTRA_ID, phoneNumber + Constants.WhatsApp.WHATS_APP_WEB_ID);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setPackage(Constants.WhatsApp.WHATS_APP_PACKAGE_NAME);
            whatsappIntent.setType(TEXT_PLAIN);
            startActivity(whatsappIntent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(playStoreIntent);
        }
    }

    public final void showNoInternetDialog() {
        final FsDialog fsDialog = new FsDialog(this,
                getString(R.string.msg_no_internet_connection_title),
                getString(R.string.msg_no_internet_connection),
                getString(R.string.title_ok));
        fsDialog.setCancelable(true);
        fsDialog.setDialogActionListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int buttonType) {
                // Any button closes the dialog and opens the system settings screen so the user
                // can turn on a connection.
                fsDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onActionSelected(int buttonType, String data) {

            }
        });
        fsDialog.show();
    }

    public void changeToolbarBackground(int colorRes) {
        // colorRes is a resource id, turned into a color value by UiUtils.
        mToolbar.setBackgroundColor(UiUtils.getColor(this, colorRes));
    }

    public void changeToolbarTitle(int titleRes) {
        // A no-op when the layout had no default toolbar.
        if (mToolbar != null) {
            GothamTextView title1TextView = mToolbar.findViewById(R.id.toolbar_title_prim);
            title1TextView.setText(getString(titleRes));
        }
    }

    public void showUnknownEventHappened() {
        if (!isFinishing()) {
            FsDialog fsErrorDialog = new FsDialog(this, getString(R.string.title_unknown),
                    getString(R.string.title_unknown_desc), getString(R.string.ok));
            // Not cancelable, so back or an outside touch will not close it; only its button does.
            fsErrorDialog.setCancelable(false);
            fsErrorDialog.show();
        }
    }

    public boolean checkIfUsersIsAdmin() {
       // Any flavor other than the two named is treated as admin. For those two, the result is
       // false only when the cached user profile equals "regular", ignoring case. Missing user
       // info, a blank profile, "admin" or any other value all give true. For example "Regular"
       // gives false, while "   " and "manager" give true.
       if (!BuildConfig.FLAVOR.equalsIgnoreCase("tim") && !BuildConfig.FLAVOR.equalsIgnoreCase("hero")) {
           return true;  //It should return true for every other flavors.
       } else {
           GetUserInfoData getUserInfoData = (GetUserInfoData) apiCache.get(ApiCache.ApiName.Companion
                   .getUSER_INFO(), GetUserInfoData.class);
           if (getUserInfoData != null) {
               String profileStr = getUserInfoData.getProfile();
               if (!TextUtils.isEmpty(profileStr) && !TextUtils.isEmpty(profileStr.trim())) {
                   if (profileStr.equalsIgnoreCase("admin")) {
                       return true;
                   } else return !profileStr.equalsIgnoreCase("regular");
               } else return true;
           } else return true;
       }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current language both in the bundle and in preferences under the same key.
        outState.putString(LOCALE, getLocale());
        mPref.setPreference(LOCALE, getLocale());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String locale = savedInstanceState.getString(LOCALE);
            // For example, a saved "pt" against a current "en" restarts at onboarding. CLEAR_TASK
            // rebuilds the whole task in the new language. A missing or empty saved value is
            // ignored.
            if (!TextUtils.isEmpty(locale) && !TextUtils.equals(locale, getLocale())) {
                Intent intent = new Intent(this, OnBoardingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finishAffinity();
            }
        }
    }

    /**
     * With ACTION_PERFORMED the verify count goes up by one, for example 3 becomes 4; JUST_CHECK
     * leaves it. Either way npsRules then decides from five stored values.
     */
    public void shouldLaunchNps(String fragmentTag, int success) {
        if (success == ACTION_PERFORMED) {
            int npsVerifyCount = mPref.getIntPreference(Constants.PrefConst.NPS_COUNT_VERIFY);
            mPref.setIntPreference(Constants.PrefConst.NPS_COUNT_VERIFY, npsVerifyCount + success);
        }

        boolean shouldLaunchNps = npsRules.shouldLaunchNps(
                mPref.getIntPreference(Constants.PrefConst.NPS_LAST_SUCCESS_FEATURE),
                mPref.getIntPreference(Constants.PrefConst.NPS_TEN_ACTIONS),
                mPref.getLongPreference(Constants.PrefConst.NPS_PREVIOUS_PROMPT_DATE),
                mPref.getBoolPreference(Constants.PrefConst.NPS_USER_RATED),
                mPref.getIntPreference(Constants.PrefConst.NPS_COUNT_VERIFY));

        if (shouldLaunchNps) {
            // Before the survey opens, the stored inputs are updated: last successful feature
            // becomes -1, the prompt time is set to now, and rated becomes true. The next
            // shouldLaunchNps call sees these values.
            mPref.setIntPreference(Constants.PrefConst.NPS_LAST_SUCCESS_FEATURE, -1);
            mPref.setLongPreference(Constants.PrefConst.NPS_PREVIOUS_PROMPT_DATE, System.currentTimeMillis());
            mPref.setBoolPreference(Constants.PrefConst.NPS_USER_RATED, true);
            PackageInfoData packageInfoData = (PackageInfoData) apiCache.get(ApiCache.ApiName.Companion
                    .getPACKAGE_INFO(), PackageInfoData.class);
            String packageName;
            if (packageInfoData != null) {
                packageName = packageInfoData.getName();
            } else {
                // An empty name is sent when no package info is cached.
                packageName = "";
            }
            npsRules.insertNpsInfo(mPref.getPreference(Constants.PrefConst.USER_MSISDN), packageName, FlavorsUtil.Companion.isBff());
            startActivityForResult(npsRules.getIntent(this, fragmentTag), NPS_REQUEST_CODE);
        }
    }

    public void shouldLaunchTutorial(Boolean needToShowForceFully, TutorialDialogCallback callback) {
        // The tutorial shows when no model is cached under "UNDERSTOOD", on first time, when not
        // yet understood, or when forced. needToShowForceFully is unboxed, so it must not be null
        // when the earlier checks are all false.
        TutorialModel tutorialModel = (TutorialModel) apiCache.get("UNDERSTOOD",
                TutorialModel.class);
        if (tutorialModel == null || tutorialModel.isFirstTime() || !tutorialModel.getUnderstood()
                || needToShowForceFully) {
            TutorialDialogFragment tutorialDialogFragment = new TutorialDialogFragment();
            tutorialDialogFragment.showDialog(getSupportFragmentManager(), callback);
        }
    }

    public void checkHelpDeskAvailable() {
        // The interim screen appears only when neither the "seguros" nor the "support" package is
        // available and isVivoB2B is false. Every other case opens the help web page.
        if (!PackagePlanUtils.isPackageAvailable("seguros") && !PackagePlanUtils.isPackageAvailable("support")
                && !FlavorsUtil.Companion.isVivoB2B()) {
            Intent intent = new Intent(this, InterimActivity.class);
            // The screen model is passed as JSON made by the shared Gson instance, under
            // SCREEN_DATA.
            intent.putExtra(Constants.Interim.SCREEN_DATA, GsonProvider.getInstance().getGson()
                    .toJson(setHelpDeskData()));
            startActivity(intent);
        } else {
            loadWebPage();
        }
    }

    private void loadWebPage() {
        Intent webPageIntent = new Intent(this, WebActivity.class);
        webPageIntent.putExtra(Constants.Settings.TOOLBAR_TITLE, getString(R.string.menu_help_desk));
        webPageIntent.putExtra(Constants.Settings.FILE_NAME, getString(R.string.file_heldesk));
        startActivity(webPageIntent);
    }

    private InterimFeature setHelpDeskData() {
        // Available requires one of the two packages and a passing admin check. The image switches
        // between unlocked and locked to match.
        boolean isAvailable = (PackagePlanUtils.isPackageAvailable("seguros")
                || PackagePlanUtils.isPackageAvailable("support"))
                && checkIfUsersIsAdmin();
        InterimFeature helpDeskData = new InterimFeature();
        helpDeskData.setAvailability(isAvailable);
        helpDeskData.setDescription(getString(R.string.interim_help_desk_description));
        helpDeskData.setFeatures(getString(R.string.interim_help_desk_feature_title));
        helpDeskData.setTitle(getString(R.string.interim_help_desk_title));
        helpDeskData.setImage(isAvailable ? R.drawable.ic_interim_help_desk : R.drawable.ic_interim_help_desk_lock);
        // Fills mInterimItemsList, which is attached to the model on the next line.
        setAllItems(R.array.helpdesk_str_array, R.array.helpdesk_res_array);
        helpDeskData.setInterimItem(mInterimItemsList);
        return helpDeskData;
    }

    private void setAllItems(int helpdeskStrArray, int helpdeskResArray) {
        mInterimItemsList = new ArrayList<>();
        String[] helpDeskStringArray = getResources().getStringArray(helpdeskStrArray);
        String[] featureImages = getResources().getStringArray(helpdeskResArray);

        // The two arrays are paired by index, so the image array must be at least as long as the
        // text array. Each image name is looked up as a drawable "ic_" plus name, for example
        // "chat" becomes ic_chat. getIdentifier gives 0 when no such drawable exists.
        for (int i = 0; i < helpDeskStringArray.length; i++) {
            InterimItem item = new InterimItem();
            item.setFeaturename(helpDeskStringArray[i]);
            item.setResourceDrawable(getResources()
                    .getIdentifier("ic_" + featureImages[i],
                            "drawable", getPackageName()));
            mInterimItemsList.add(item);
        }
    }
}

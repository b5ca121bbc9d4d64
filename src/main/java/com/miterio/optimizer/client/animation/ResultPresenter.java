/*
 * Builds the list of option cards shown after an optimization finishes and pushes it to the
 * attached view. prepareData picks one of two groups by task type. Each group can start with one
 * install card for a promoted app not yet installed, followed by cards for the other optimizer
 * features. The app-lock card is left out once app lock is on. Group two also chooses the CPU card
 * text from a live temperature reading and logs an analytics event after the list is delivered.
 */
package com.miterio.optimizer.client.animation;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerProvider;
import com.miterio.optimizer.applock.InstalledAppInfo;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.features.common.ResultOption;
import com.miterio.optimizer.client.features.common.adapter.ResultOptionsAdapter;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BasePresenter;

public class ResultPresenter extends BasePresenter<ResultContract.View, Boolean> implements ResultContract.Presenter {

    /**
     * Network and error callbacks are no-ops because this presenter only reads local state and
     * resources.
     */
    @Override
    public void onError(Throwable throwable) {
        // Do nothing
    }

    @Override
    public void onNetworkError(Throwable throwable) {
        // Do nothing
    }

    @Override
    public void subscribeInteractor() {
        // Do nothing
    }

    @Override
    public void prepareData(Config config, int cleanType) {
        // Notification, CPU, game and RAM tasks share group one; junk, space, battery and app-lock
        // tasks share group two.
        switch (cleanType) {
            case AppConstants.Animation.CLEAN_NOTIFICATION:
            case AppConstants.Animation.CPU_COOLER:
            case AppConstants.Animation.GAME_BOOSTER:
            case AppConstants.Animation.RAM_BOOSTER:
                prepareGroupOneData(config.getApplication().getApplicationContext());
                break;
            case AppConstants.Animation.JUNK_SCANNER:
            case AppConstants.Animation.GET_MORE_SPACE:
            case AppConstants.Animation.BATTERY_OPTIMIZATION:
            case AppConstants.Animation.APP_LOCK:
                prepareGroupTwoData(config);
                break;
            default:
                // Any other cleanType throws instead of showing an empty result screen.
                throw new UnsupportedOperationException("Not supporting specified type:" + cleanType);
        }
    }

    private void prepareGroupTwoData(Config config) {
        Context context = config.getApplication().getApplicationContext();
        if (context != null) {
            List<ResultOption> optionList = new ArrayList<>();
            // A null result means every promoted app is installed, so the list starts with feature
            // cards.
            ResultOption resultOption = getPromotionAppDetails(config.getApplication().getApplicationContext());
            if (resultOption != null) {
                optionList.add(resultOption);
            }

            // The last argument is the option type stored on the card; group two starts with RAM
            // boost (7) and omits the junk card (0).
            optionList.add(getOptimizerResultAction(context.getString(R.string.text_optimize)
                    , context.getString(R.string.text_ram_boost_desc)
                    , R.drawable.icn_boost_ram, 7));

            optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_more_space)
                    , context.getString(R.string.home_screen_get_space_description)
                    , R.drawable.ic_more_space, 2));

            // isAppLockEnabled defaults to false, so the card appears until the lock-enabled
            // preference is true.
            if (!isAppLockEnabled(context)) {
                optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_app_lock)
                        , context.getString(R.string.home_screen_applock_description)
                        , R.drawable.ic_app_lock, 5));
            }

            optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_battery_saver)
                    , context.getString(R.string.home_screen_battery_description_result)
                    , R.drawable.ic_battery_saver, 1));

            // The CPU card says heated only when the current temperature is strictly above
            // AppConstants.CPU_TEMP_MAX; a reading equal to the limit shows the normal text.
            optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_cpu_cooler)
                    , (getCurrentCpuTemperature(config) > AppConstants.CPU_TEMP_MAX) ?
                            config.getApplication().getApplicationContext().getString(R.string.home_screen_cpu_temp_heated) :
                            config.getApplication().getApplicationContext().getString(R.string.home_screen_cpu_temp_normal)
                    , R.drawable.ic_cpu_cooling, 3));

            optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_game_boost)
                    , context.getString(R.string.home_screen_game_boost_description)
                    , R.drawable.ic_game_boost, 4));

            // The view gets the list before the analytics event is built, so a logging failure
            // cannot hold back the cards.
            updateView(optionList);
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put(context.getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_page_view)
                    , context.getString(R.string.text_ram_boost_desc));
            eventValue.put(context.getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_page_view)
                    , context.getString(R.string.home_screen_get_space_description));
            eventValue.put(context.getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_page_view)
                    , context.getString(R.string.home_screen_applock_description));
            eventValue.put(context.getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_page_view)
                    , context.getString(R.string.home_screen_battery_description));
            eventValue.put(context.getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_page_view)
                    , context.getString(R.string.home_screen_cpu_temp_normal));
            eventValue.put(context.getString(R.string.key_optimizer_eng_reeng_ram_optimizer_more_options_page_view)
                    , context.getString(R.string.home_screen_game_boost_description));
            // The analytics manager is built from the application context, cast to Application.
            AnalyticsManager.getInstance((Application) context.getApplicationContext()).
                    sendLogEvent(context.getString(R.string.event_name_ram_optimizer), eventValue);

        }
    }

    /**
     * Reads the temperature on each call through the provider's battery monitor; the value is not
     * cached.
     */
    private float getCurrentCpuTemperature(Config config) {
        return OptimizerProvider.getInstance(config.getApplication()).getBatteryOptimizer()
                .getBatteryMonitor().getCpuTemperature();
    }

    /**
     * Group one leads with junk cleaning and always uses the normal CPU text, with no temperature
     * read and no analytics event.
     */
    private void prepareGroupOneData(Context context) {
        if (context != null) {
            List<ResultOption> optionList = new ArrayList<>();
            ResultOption resultOption = getPromotionAppDetails(context);
            if (resultOption != null) {
                optionList.add(resultOption);
            }
            optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_clean_junk_files)
                    , context.getString(R.string.home_screen_junk_description)
                    , R.drawable.ic_junk, 0));

            if (!isAppLockEnabled(context)) {
                optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_app_lock)
                        , context.getString(R.string.home_screen_applock_description)
                        , R.drawable.ic_app_lock, 5));
            }

            optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_battery_saver)
                    , context.getString(R.string.home_screen_battery_description_result)
                    , R.drawable.ic_battery_saver, 1));

            optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_more_space)
                    , context.getString(R.string.home_screen_get_space_description)
                    , R.drawable.ic_more_space, 2));

            optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_cpu_cooler)
                    , context.getString(R.string.home_screen_cpu_temp_normal)
                    , R.drawable.ic_cpu_cooling, 3));

            optionList.add(getOptimizerResultAction(context.getString(R.string.text_home_screen_game_boost)
                    , context.getString(R.string.home_screen_game_boost_description)
                    , R.drawable.ic_game_boost, 4));
            updateView(optionList);
        }
    }

    /**
     * Treats a null context as app lock off.
     */
    private boolean isAppLockEnabled(Context context) {
        if (context != null) {
            return PreferenceUtils.getInstance(context)
                    .readPreference(PreferenceUtils.Keys.LOCK_ENABLED, false);
        }
        return false;
    }

    private void updateView(List<ResultOption> mOption) {
        // When no view is attached, the built list is dropped without error.
        if (getViewContract() != null) {
            getViewContract().populateData(mOption);
        }
    }

    /**
     * The same text is used for both the action label and the title of the card.
     */
    private ResultOption getOptimizerResultAction(String text, String description,
                                                  int imageId, int type) {
        ResultOption resultOptionBooster = new ResultOption();
        resultOptionBooster.setOptionAction(text);
        resultOptionBooster.setOptionTitle(text);
        resultOptionBooster.setOptionDesc(description);
        resultOptionBooster.setOptionImage(imageId);
        resultOptionBooster.setOptionType(type);
        return resultOptionBooster;
    }

    @Override
    public List<AppInfo> getFSAppPackageNames(Context context) {
        // The two arrays are parallel: the entry at index i in packageNames pairs with the entry
        // at index i in appNames. A null context gives an empty list.
        List<AppInfo> appPackageNames = new ArrayList<>();
        if (context != null) {
            String[] packageNames = {context.getString(R.string.package_cloud)
                    , context.getString(R.string.package_parental)};
            String[] appNames = {context.getString(R.string.package_cloud_app_name)
                    , context.getString(R.string.package_parental_app_name)};
            for (int i = 0; i < packageNames.length; i++) {
                appPackageNames.add(new AppInfo(packageNames[i], appNames[i]));
            }
        }
        return appPackageNames;
    }

    @Override
    public ResultOption getPromotionAppDetails(Context context) {
        // Stays null when the context is null or every listed package is already installed.
        ResultOption result = null;
        if (context != null) {
            List<InstalledAppInfo> installedApps = AppUtil.getAllInstalledApps(context);
            List<AppInfo> appPackageNames = getFSAppPackageNames(context);
            // First promoted app that is not installed yet
            AppInfo app = null;
            // Walks the list in order, so the cloud app is promoted before the parental app.
            for (AppInfo info : appPackageNames) {
                if (!isPackageInstalled(info.getPackageName(), installedApps)) {
                    app = info;
                    break;
                }
            }

            if (app != null) {
                result = new ResultOption();
                result.setOptionAction(context.getString(R.string.txt_install_app));
                result.setOptionTitle(app.getAppName());
                result.setOptionDesc(context.getString(R.string.text_vivo_sync_desc));
                // The ad type lets the adapter treat this card apart from the numbered feature
                // cards.
                result.setOptionType(ResultOptionsAdapter.RESULT_TYPE_AD);
                result.setSourceName(app.getPackageName());

                // Picks the icon by comparing the chosen package name with each known package
                // string.
                if (app.getPackageName().equals(context.getString(R.string.package_cloud))) {
                    result.setOptionImage(R.drawable.ic_result_sync);
                } else if (app.getPackageName().equals(context.getString(R.string.package_parental))) {
                    result.setOptionImage(R.drawable.ic_result_parental_control);
                } else if (app.getPackageName().equals(context.getString(R.string.package_secure_vpn))) {
                    result.setOptionImage(R.drawable.ic_result_vpn);
                }
            }
        }
        return result;
    }

    private boolean isPackageInstalled(String packagename, List<InstalledAppInfo> installedApps) {
        // Linear scan of the installed list; TextUtils.equals also handles null package names.
        for (InstalledAppInfo ai : installedApps) {
            if (TextUtils.equals(ai.getPkgName(), packagename)) {
                return true;
            }
        }
        return false;
    }
}

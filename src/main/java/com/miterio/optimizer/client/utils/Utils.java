/*
 * Static helpers for the client's RAM and optimization screens: formatting memory amounts into
 * localized short strings, computing a used-memory percentage, time-window checks measured in
 * seconds against Config values, sorting and pruning app lists, checking and requesting
 * usage-access permission, relaunching the current activity, and deciding whether an installed app
 * is a game. Game detection tries cheap checks first (configured package list, platform category,
 * platform flag) before opening the APK to scan its manifest and finally probing for a matching
 * OBB directory. The cooling-down filters and setOptimisedList work together: the stored optimised
 * list is what later filters compare running apps against.
 */
package com.miterio.optimizer.client.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.Optimizer;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.DialogClickListener;
import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;
import com.miterio.optimizer.client.features.ram.RamEaterApplication;
import com.miterio.optimizer.client.support.dialogs.DialogModel;
import com.miterio.optimizer.client.support.dialogs.FSFullScreenDialogFragment;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.RamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Utils {

    /**
     * The referenced class's simple name is also "Utils", so this is the tag passed to every
     * InternalLogger call here.
     */
    private static final String TAG = com.miterio.optimizer.utils.Utils.class.getSimpleName();

    /**
     * Manifest search keywords; a match on either one in isContainsKeyword marks the app as a
     * game.
     */
    private static final String KEYWORD_OPENGL = "opengl";

    private static final String KEYWORD_ISGAME = "isGame";


    /**
     * Compared with the activity's simple class name in restartApplication; an activity with this
     * name is relaunched but not finished.
     */
    private static final String ACTIVITY_HOMEACTIVITY = "HomeActivity";

    /**
     * Private so the class is used only through its static methods.
     */
    private Utils() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /* App Launcher Ram Eater Operations */

    public static String getFormattedStringRamUsage(Context context, long totalMemory) {
        // Values under 10000 show a default message instead of a number; otherwise the value is
        // divided by 1000 once, and again if still above 1000, using integer division, e.g.
        // 2,500,000 becomes 2500 then 2 and is shown with the gigabyte format, while 500,000
        // becomes 500 with the megabyte format.
        if (totalMemory < 10000) {
            return context.getString(R.string.msg_mem_default);
        }
        totalMemory = totalMemory / 1000;
        if (totalMemory > 1000) {
            totalMemory = totalMemory / 1000;
            return String.format(context.getString(R.string.gigabyte_short), Long.toString(totalMemory));
        } else {
            return String.format(context.getString(R.string.megabyte_short), Long.toString(totalMemory));
        }
    }


    /**
     * Unlike getFormattedStringRamUsage, small values are shown as kilobytes rather than a default
     * message; e.g. 1500 becomes 1 (megabyte) and exactly 1,000,000 becomes 1000 megabytes, since
     * the second division needs a value strictly above 1000.
     */
    public static String getFormattedStringForRamAdapter(Context context, long memUsage) {
        if (memUsage < 1000) {
            return String.format(context.getString(R.string.kilobyte_short), Long.toString(memUsage));
        }
        memUsage = memUsage / 1000;
        if (memUsage > 1000) {
            memUsage = memUsage / 1000;
            return String.format(context.getString(R.string.gigabyte_short), Long.toString(memUsage));
        } else {
            return String.format(context.getString(R.string.megabyte_short), Long.toString(memUsage));
        }
    }

    /**
     * Both values come from RamUtils with the same context; the result is the used share as a
     * whole percentage.
     */
    public static long calculateRamUsage(Context context) {
        long freeMem = RamUtils.getAvailableMemory(new WeakReference<>(context));
        long totalMem = RamUtils.getTotalMemory(new WeakReference<>(context));
        long usedMem = totalMem - freeMem;
        // Multiplying before dividing keeps integer precision: total 4000 and free 1000 give 3000
        // * 100 / 4000 = 75, where dividing first would give 0. A total of zero makes the division
        // throw ArithmeticException.
        usedMem = usedMem * 100;
        return (usedMem / totalMem);// calculating %
    }

    public static boolean isWithinOptimizedLimit(long optimizedTime, Config config) {
        // Elapsed milliseconds are truncated to whole seconds before comparing, so 59,999 ms
        // counts as 59 s against the configured interval.
        return (((System.currentTimeMillis() - optimizedTime) / 1000) <= config.getConsecutiveOptimizationInterval());
    }


    public static boolean isWithinBatteryOptimizedLimit(long optimizedTime) {
        // Fixed window of 300 seconds instead of a Config value.
        return (((System.currentTimeMillis() - optimizedTime) / 1000) <= 5 * 60);
    }

    public static int convertDptoPixel(Context context, int dp) {
        // A null context yields 0 pixels instead of throwing.
        if (context != null) {
            // Convert the dps to pixels, based on the display metrics
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        } else
            return 0;
    }

    /**
     * Only the alpha changes (1 when enabled, 0.5 when not); the view's enabled state is left as
     * is. Returns false only when the view is null.
     */
    public static boolean enableDisableView(View view, boolean enabled) {

        float alpha = 1f;
        if (!enabled) {
            alpha = .5f;
        }

        boolean res = false;
        if (view != null) {
            view.setAlpha(alpha);
            res = true;
        }

        return res;
    }

    public static void sortAppsAccToRamUsage(List<RamEaterApplication> ramEaterApplicationList) {
        // Null or empty lists are left untouched; the sort happens in place.
        if (ramEaterApplicationList != null && !ramEaterApplicationList.isEmpty()) {
            // Up to API level M the list is ordered by ascending usage; on later levels it is
            // ordered alphabetically by app name, ignoring case.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                Collections.sort(ramEaterApplicationList, new Comparator<RamEaterApplication>() {
                    @Override
                    public int compare(RamEaterApplication o1, RamEaterApplication o2) {
                        // The long usage difference is narrowed to int to serve as the comparison
                        // result; equal usage compares as 0.
                        return (int) (o1.getApplicationInformation().getUsage()- o2.getApplicationInformation().getUsage());
                    }
                });
            else {
                //sort list
                Collections.sort(ramEaterApplicationList, new Comparator<RamEaterApplication>() {
                    public int compare(RamEaterApplication app1, RamEaterApplication app2) {
                        return app1.getApplicationInformation().getName().compareToIgnoreCase(app2.getApplicationInformation().getName());
                    }
                });
            }
        }
    }

    @SuppressWarnings("JavaDoc")
    public static boolean isUsagePermissionGranted(WeakReference<Context> contextWeakReference, int requiredSdk) {
        if (contextWeakReference.get() != null) {
            AppOpsManager appOps = ((AppOpsManager) contextWeakReference.get().getSystemService(Context.APP_OPS_SERVICE));
            if (appOps == null || Build.VERSION.SDK_INT < requiredSdk)
                return true;
            else {
                // Queries the usage-stats app-op for this process's uid and package without
                // throwing on failure.
                int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), contextWeakReference.get().getPackageName());
                boolean granted = false;
                // MODE_DEFAULT defers to the manifest permission check, which only happens on M
                // and later; below M a default mode counts as not granted. MODE_ALLOWED grants,
                // and any other mode denies.
                if (mode == AppOpsManager.MODE_DEFAULT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        granted = contextWeakReference.get().checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
                    }
                } else if (mode == AppOpsManager.MODE_ALLOWED)
                    granted = true;

                return granted;
            }
        } else
            return false;

    }

    public

    @CheckResult
    static boolean checkPermission(Context context) {
        // Checks only fine location; coarse location alone returns false.
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void restartApplication(Activity activity, int entryPoint) {
        // Nothing happens for a null or finishing activity.
        if (activity == null || activity.isFinishing())
            return;
        // Relaunches the same activity class, passing entryPoint under LAUNCH_SCREEN so the new
        // instance knows which screen to show.
        Intent intent = new Intent(activity, activity.getClass());
        // setFlags replaces any existing flags, and CLEAR_TOP is then added on top of CLEAR_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppConstants.LAUNCH_SCREEN, entryPoint);
        activity.startActivity(intent);
        // The old activity is finished unless it is the home activity or the account_type resource
        // equals the alternate account type resource.
        if (!TextUtils.equals(activity.getClass().getSimpleName(), ACTIVITY_HOMEACTIVITY) && !TextUtils.equals(activity.getString(R.string.account_type), activity.getString(R.string.account_type_vivo)))
            activity.finish();
    }

    public static String removeNewLineCharFromString(String s) {
        // Null and empty strings are returned as given.
        if (!TextUtils.isEmpty(s))
            return s.replaceAll("\\n"," ");
        else return s;
    }

    /**
     * Checks run in order and the first positive one wins: configured package list, category on O
     * and later, game flag on Lollipop and later, manifest keyword scan, then OBB directory probe.
     */
    public static boolean isGame(ApplicationInfo appInfo, File[] files, Config config) {
        // Listed games which have not declared
        if (config.getGamePkgs().contains(appInfo.packageName))
            return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appInfo.category == ApplicationInfo.CATEGORY_GAME) {
            InternalLogger.debug(TAG,
                    "<>" + config.getApplication().getPackageManager().getApplicationLabel(appInfo).toString()+ "<CATEGORY_GAME>"
                            + appInfo.category);
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (appInfo.flags & ApplicationInfo.FLAG_IS_GAME) != 0) {
            return true;
        }

        try {
            // An exception from the manifest scan is logged and detection falls through to the OBB
            // probe.
            boolean isGame = checkManifest(appInfo);
            if (isGame)
                return true;
        } catch (IOException e) {
            InternalLogger.debug(TAG, e.getMessage());
        }
        return checkForObb(appInfo, files, config);
    }

    private static boolean checkManifest(ApplicationInfo appInfo) throws IOException {
        // Opens the installed APK as a zip; try-with-resources closes it, and an unreadable file
        // is logged and reported as not a game.
        try (ZipFile zf = new ZipFile(appInfo.publicSourceDir)) {
            return isContainsKeyword(zf);
        } catch (IOException e) {
            InternalLogger.debug(TAG, e.getMessage());
        }
        return false;
    }

    private static boolean isContainsKeyword(ZipFile zf) {
        // A missing manifest entry or a read error yields false.
        ZipEntry ze = zf.getEntry("AndroidManifest.xml");
        if (ze != null) {
            try (InputStream zin = zf.getInputStream(ze)) {
                // The manifest entry's content is read as text and searched for either keyword as
                // a plain substring.
                String data = convertStreamToString(zin);
                return data.contains(KEYWORD_OPENGL) || data.contains(KEYWORD_ISGAME);
            } catch (IOException e) {
                InternalLogger.debug(TAG, e.getMessage());
            }
        }
        return false;
    }

    /**
     * A null array or no matching directory yields false.
     */
    private static boolean checkForObb(ApplicationInfo appInfo, File[] files, Config config) {
        boolean isGame = false;
        if (files != null) {
            for (File file : files) {
                if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
                    // Every occurrence of this app's own package name in the path is swapped for
                    // the target package, so one of this app's directories points to the same
                    // location for the other app; an existing directory there counts as a game.
                    String path =
                            file.getAbsolutePath().replace(config.getApplication().getPackageName(), appInfo.packageName);
                    File obbFile = new File(path);
                    isGame = obbFile.exists() && obbFile.isDirectory();
                    // Stops at the first match so a later non-match cannot overwrite the result.
                    if (isGame)
                        break;
                }
            }
        }
        return isGame;
    }

    /**
     * Rejoins lines with '\n'; a read error is logged and whatever was read up to that point is
     * returned.
     */
    private static String convertStreamToString(InputStream is) {
        String line;
        StringBuilder response = new StringBuilder();
        try (BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\n');
            }
        } catch (IOException e) {
            InternalLogger.debug(TAG, e.getMessage());
        }
        return response.toString();
    }

    /**
     * Does nothing if the activity has been released. The request code picks the description and
     * icon; an unrecognized code leaves an empty description and icon 0.
     */
    public static void showSettingsPermissionsDialog(WeakReference<Activity> weakReference, int reqCode) {
        if (weakReference.get() == null)
            return;
        String title = weakReference.get().getString(R.string.title_permission_required);
        String description = "";
        int icon = 0;
        if (reqCode == AppConstants.REQ_CODE_SETTINGS_RAM) {
            description = weakReference.get().getString(R.string.permission_required_ram);
            icon = R.drawable.ic_ram_settings;
        } else if (reqCode == AppConstants.REQ_CODE_SETTINGS_CPU) {
            description = weakReference.get().getString(R.string.permission_required_cpu);
            icon = R.drawable.ic_cpu_settings;
        } else if (reqCode == AppConstants.REQ_CODE_SETTINGS_GAME) {
            description = weakReference.get().getString(R.string.permission_required_game);
            icon = R.drawable.ic_game_settings;
        }
        String btnOK = weakReference.get().getString(R.string.dialog_settings);
        String btnCancel = weakReference.get().getString(R.string.dialog_btn_cancel);
        DialogModel dialogModel = new DialogModel.Builder().iconId(icon).title(title)
                .info(description).btnOk(btnOK).btnCancel(btnCancel).build();
        FSFullScreenDialogFragment dialog = new FSFullScreenDialogFragment(weakReference.get(), dialogModel);
        dialog.setDialogClickListener(new DialogClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onActionSelected(int clickedState) {
                // 0 is the OK / settings button
                if (clickedState == 0) {
                    openSettingsActivity(weakReference, reqCode);
                } else if (null != weakReference.get() && !(weakReference.get() instanceof HomeSecurityActivity)) {
                    Intent intent = new Intent();
                    // Replacing the activity's intent makes KILL_ACTIVITY read false for code that
                    // inspects it during the back press.
                    intent.putExtra(AppConstants.KILL_ACTIVITY, false);
                    weakReference.get().setIntent(intent);
                    weakReference.get().onBackPressed();
                }
            }
        });
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void openSettingsActivity(WeakReference<Activity> weakReference, int reqCode) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Passing reqCode lets the calling activity's onActivityResult tell which feature
        // requested usage access.
        weakReference.get().startActivityForResult(intent, reqCode);
    }

    /**
     * Method to check whether cooling off period is active or not
     *
     * @param recentlyOptimizedTime Last optimization time
     * @param config                {@link Config} Config instance to read the cool down time and interval time
     * @return boolean is within cooling down period
     */
    public static boolean isWithinCoolingDownPeriod(long recentlyOptimizedTime, Config config) {
        // The window is the interval plus the cooling time, both in seconds; with 300 and 600 any
        // optimization in the last 900 seconds counts.
        return (((System.currentTimeMillis() - recentlyOptimizedTime) / 1000) <= (config.getConsecutiveOptimizationInterval() + config.getOptimizationCoolingTime()));
    }

    /**
     * Filter already optimised apps
     *
     * @param optimizer Optimizer
     * @param apps Running apps list
     * @param recentlyOptimizedTime Last optimization time
     * @param optimisedList Optimised list to remove duplicates
     */
    public static void filterAlreadyOptimisedApps(@NonNull Optimizer optimizer,
                                                  List<ApplicationInformation> apps,
                                                  long recentlyOptimizedTime,
                                                  List<ApplicationInformation> optimisedList) {
        // Filtering happens only inside the cooling-down window; apps must be a mutable list
        // because matching entries are removed in place.
        if (isWithinCoolingDownPeriod(recentlyOptimizedTime, optimizer.getConfig())) {
            for (ApplicationInformation optimisedApp : optimisedList) {
                for (ApplicationInformation app : apps) {
                    // Matching is by substring, so an optimised package "a.b" also removes a
                    // running "a.b.c". Only the first match is removed per optimised app.
                    if (app.getPkg().contains(optimisedApp.getPkg())) {
                        apps.remove(app);
                        // Breaking right after remove ends the iteration over the modified list,
                        // which would otherwise throw ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Filter already optimised apps
     *
     * @param optimizer Optimizer
     * @param apps Running apps list
     * @param recentlyOptimizedTime Last optimization time
     * @param optimisedList Optimised list to remove duplicates
     */
    public static void filterAlreadyOptimisedAppsRam(@NonNull Optimizer optimizer,
                                                     List<RamEaterApplication> apps,
                                                     long recentlyOptimizedTime,
                                                     List<ApplicationInformation> optimisedList) {
        // Same rules as filterAlreadyOptimisedApps, comparing through each entry's
        // ApplicationInformation.
        if (isWithinCoolingDownPeriod(recentlyOptimizedTime, optimizer.getConfig())) {
            for (ApplicationInformation application : optimisedList) {
                for (RamEaterApplication app : apps) {
                    if (app.getApplicationInformation().getPkg().contains(application.getPkg())) {
                        // Breaking after the removal stops the iteration over the changed list,
                        // and at most one entry is removed per optimised app.
                        apps.remove(app);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Set already optimised apps
     *
     * @param contextWeakReference    Context
     * @param appInfoList             Optimised apps list
     * @param isBatteryOptimisedError if true, the stored list is cleared before adding
     * @param keyName                 Key name for prefs
     */
    public static void setOptimisedList(WeakReference<Context> contextWeakReference, List<ApplicationInformation> appInfoList,
                                        boolean isBatteryOptimisedError, String keyName) {
        // The stored list is cast to ArrayList, so getAppInfos must return that type or a
        // ClassCastException follows.
        ArrayList<ApplicationInformation> previousAppInfoList = (ArrayList<ApplicationInformation>) PreferenceUtils.getInstance(contextWeakReference.get()).getAppInfos(contextWeakReference.get(), keyName);
        if (isBatteryOptimisedError)
            previousAppInfoList.clear();
        // Entries are appended without removing duplicates; the merged list is written back under
        // the same key.
        previousAppInfoList.addAll(appInfoList);
        PreferenceUtils.getInstance(contextWeakReference.get()).putAppInfos(contextWeakReference.get(), previousAppInfoList, keyName);
    }
}

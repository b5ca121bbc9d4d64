package norsavia.core;

import android.content.pm.ApplicationInfo;

import com.norsavia.appcategorizer.AppCategorizer;
import com.norsavia.shared.SdkUtils;

import java.io.IOException;
import java.util.List;

/**
 * Asks for the category of every installed app in one pass. The first I/O failure silently ends
 * the pass, and the remaining apps are not queried.
 */
final class AppCategorizerTask implements Runnable {

    private AppControlImpl appControl;

    AppCategorizerTask(final AppControlImpl appControlImpl) {
        appControl = appControlImpl;
    }

    @Override
    public final void run() {
        List<ApplicationInfo> applications =
                SdkUtils.getInstalledApplications(appControl.context, 0);
        AppCategorizer categorizer = AppCategorizer.getInstance();
        try {
            for (ApplicationInfo application : applications) {
                categorizer.getCategory(application.packageName);
            }
        } catch (IOException exc) {

        }
    }
}

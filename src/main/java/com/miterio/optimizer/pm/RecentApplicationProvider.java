/*
 * Base type for the providers that build the list of recent apps. Subclasses produce the list, and
 * all of them narrow it through filterAppsList before returning it.
 */
package com.miterio.optimizer.pm;

import android.content.Context;

import br.com.oblavo.appfilter.ApplicationFilter;

import com.miterio.optimizer.ram.ApplicationInformation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class RecentApplicationProvider {
    public abstract List<ApplicationInformation> getRecentAvailableApplications();

    /**
     * Copies the package names and lets ApplicationFilter.filterApps change that copy. It then
     * removes every entry whose package is no longer in the copy, walking backwards so removals
     * don't skip any entries.
     */
    final void filterAppsList(Context context, List<ApplicationInformation> runningApps) {
        List<String> ignoredAppsList = new ArrayList<>();
        for (ApplicationInformation information : runningApps) {
            ignoredAppsList.add(information.getPkg());
        }
        ApplicationFilter out = new ApplicationFilter(new WeakReference<Context>(context));
        out.filterApps(ignoredAppsList);
        for (int i = runningApps.size() - 1; i >= 0; i--) {
            if (!ignoredAppsList.contains(runningApps.get(i).getPkg())) {
                runningApps.remove(i);
            }
        }
    }
}

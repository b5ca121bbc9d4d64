package br.com.oblavo.appfilter;

import android.content.Context;
import android.support.annotation.NonNull;

import br.com.oblavo.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Filter which check the packages, which do not need to be processed
 */
public final class ApplicationFilter {

    /**
     * Context, used to get string array defining the list of packages which cannot be filtered
     */
    private WeakReference<Context> mContext;

    /**
     * Exclusion list, contain all the application that cannot be filtered
     */
    private String[] exclusionList;


    /**
     * Constructor of ApplicationFilter
     *
     * @param context context
     */
    public ApplicationFilter(@NonNull WeakReference<Context> context) {
        // The referent must still be alive at construction, because the exclusion list is read
        // right away.
        if (context.get() == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        mContext = context;
        init();
    }

    /**
     * Initialize exclusion list
     */
    private void init() {
        // Read only once. Later loss of the context does not affect filtering.
        exclusionList = mContext.get().getResources().getStringArray(R.array.white_list_application);
    }

    /**
     * Check whether the package is excluded from the filter
     *
     * @param pkg package name of the application
     *
     * @return tru if it is excluded
     */
    public boolean isAppToBeExcluded(@NonNull String pkg) {
        // Uses an exact, case-sensitive match. A null or empty exclusion list excludes nothing.
        boolean isExcluded = false;
        if (exclusionList != null && exclusionList.length > 0) {
            final List<String> targetList = Arrays.asList(exclusionList);
            isExcluded = targetList.contains(pkg);
        }
        return isExcluded;
    }

    /**
     * Remove the packages from the list whose key does not need to be processed
     *
     * @param packageList list of packages, list will be trimmed for the packages which do not need to be processed
     */
    public void filterApps(List<String> packageList) {
        // Walks from the end so that removing an item does not shift the ones still to visit. An
        // empty list skips the loop. The list must support remove; a fixed-size list such as one
        // from Arrays.asList throws.
        int index = packageList.size() - 1;
        for (int i = index; i >= 0; i--) {
            if (isAppToBeExcluded(packageList.get(i))) {
                packageList.remove(i);
            }
        }
    }
}

/*
 * Describes one app-control rule that matches an app by an exact package name, by a category, or
 * by both, and tests a given package against it. A null package or a null category acts as a
 * wildcard. A rule with a category can only be built while AppControlConfigurator has the
 * categorizer enabled.
 */
package com.norsavia.appcontrol.impl;

import com.norsavia.appcategorizer.AppCategorizer;
import com.norsavia.appcategorizer.AppCategory;
import com.norsavia.appcontrol.AppControlItem;
import com.norsavia.internal.AppControlConfigurator;

import java.io.IOException;
import java.io.Serializable;

public final class AppControlItemImpl implements AppControlItem, Serializable {

    private static final String TAG = AppControlItemImpl.class.getSimpleName();

    private static final long serialVersionUID = 1l;

    private final AppCategory mCategory;
    private final String mPackageName;

    /**
     * Rejects a non-null category while categorization is disabled, so any item that holds a
     * category can be checked. A null category is always accepted.
     */
    public AppControlItemImpl(String packageNameRegExp, AppCategory appCategory) {
        if (appCategory != null && !AppControlConfigurator.isAppCategorizerEnabled()) {
            throw new IllegalArgumentException(
                "AppCategorizer is disabled by AppControlConfigurator. App categorization won't work!");
        }
        mPackageName = packageNameRegExp;
        mCategory = appCategory;
    }

    @Override
    public final AppCategory getCategory() {
        return mCategory;
    }

    @Override
    public final String getPackage() {
        return mPackageName;
    }

    /**
     * Both conditions must hold, and the package is compared with String.equals. Example: package
     * "com.a" with a null category matches "com.a" but not "com.b"; with both fields null, every
     * package matches. If the category lookup throws IOException, categoryMatches stays false and
     * the item does not match.
     */
    public final boolean isSuitable(String packageName) {
        boolean matches = true;
        boolean categoryMatches = true;

        if (mPackageName != null) {
            matches = mPackageName.equals(packageName);
        }

        if (mCategory != null) {
            categoryMatches = false;
            try {
                AppCategorizer categorizer = AppCategorizer.getInstance();
                AppCategory appCategory = categorizer.getCategory(packageName);

                categoryMatches = mCategory == appCategory;
            } catch (IOException ignored) {
            }
        }

        return matches && categoryMatches;
    }

    @Override
    public final String toString() {
        return "[AppControlItem package: " + mPackageName + " category: " + mCategory + "]";
    }
}

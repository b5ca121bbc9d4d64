/*
 * Names one resource by package and resource name and caches its loaded string. The cached string
 * starts empty and is filled in by the registry's loader.
 */
package com.dorrarex.components.utils;

import android.content.Context;
import android.support.annotation.NonNull;

public final class ResourceEntry {
    private final String packageName;
    private final String resourceName;
    private String value = "";

    public ResourceEntry(@NonNull Context context, int resId) {
        this.packageName = context.getPackageName();
        // getResourceName yields the fully qualified "package:type/entry" form, and the registry
        // later passes that form to getIdentifier.
        this.resourceName = context.getResources().getResourceName(resId);
    }

    public ResourceEntry(@NonNull String packageName, @NonNull String resourceName) {
        this.packageName = packageName;
        this.resourceName = resourceName;
    }

    @NonNull
    public String getPackageName() {
        return this.packageName;
    }

    @NonNull
    public String getResourceName() {
        return this.resourceName;
    }

    /**
     * The accessors are synchronized so that a value written during a refresh is seen by readers
     * on other threads.
     */
    synchronized void setValue(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public synchronized String getValue() {
        return this.value;
    }
}

package norsavia.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ResourceIdResolver {

    private static final String TAG = ResourceIdResolver.class.getSimpleName();

    /**
     * Held weakly, so once unused it may be collected. A new instance then starts with an empty
     * cache and the new caller's context.
     */
    private static WeakReference<ResourceIdResolver> instance;
    
    @NonNull
    private final Context context;
    
    @NonNull
    private final HashMap<String, Integer> idCache = new HashMap<String, Integer>();
    
    /**
     * Format is package:type/name. For example "com.android.systemui:id/recent_launch" gives
     * package com.android.systemui, type id and name recent_launch.
     */
    @NonNull
    private static final Pattern RESOURCE_PATTERN = Pattern.compile("(.+):(.+)/(.+)");
    
    private ResourceIdResolver(@NonNull Context context) {
        this.context = context;
    }
    
    public static synchronized ResourceIdResolver getInstance(@NonNull Context context) {
        ResourceIdResolver result = instance == null ? null : instance.get();
        if (result == null) {
            result = new ResourceIdResolver(context);
            instance = new WeakReference<ResourceIdResolver>(result);
        }
        return result;
    }

    public final int getResourceId(@NonNull String resourceId) {
        Integer cachedId = idCache.get(resourceId);
        if (cachedId != null) {
            return cachedId;
        }
        try {
            Matcher matcher = RESOURCE_PATTERN.matcher(resourceId);
            if (matcher.matches()) {
                String packageName = matcher.group(1);
                String resourceType = matcher.group(2);
                String resourceName = matcher.group(3);
                
                int id = context.getPackageManager().getResourcesForApplication(packageName).getIdentifier(resourceName, resourceType, packageName);
                // -1 means the id did not parse or the package is unknown. Such results are never
                // cached and are looked up again on each call.
                if (id != -1) {
                    idCache.put(resourceId, id);
                }
                return id;
            }
            return -1;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
    
}

/*
 * Contract for tracking resource entries, with each call reporting success as a boolean.
 */
package com.dorrarex.components.utils;

import android.support.annotation.NonNull;

public interface Registry {
    boolean register(@NonNull ResourceEntry resourceEntry);

    boolean unregister(@NonNull ResourceEntry resourceEntry);
}

package com.norsavia.taskreputation;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Told when another application's activity comes over the watched activity.
 */
@PublicAPI
public interface OverlapActivityListener {
    void onOverlapActivity(String packageName, String className);
}

/*
 * Hands out the Registry implementation, a ResourceRegistry bound to the given context.
 */
package com.dorrarex.components.utils;

import android.content.Context;

public final class RegistryFactory {
    private RegistryFactory() {
    }

    public static Registry create(Context context) {
        return new ResourceRegistry(context);
    }
}

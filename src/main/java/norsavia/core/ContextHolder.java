/*
 * Holds one Android Context, set at construction and exposed as a final field.
 */
package norsavia.core;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}

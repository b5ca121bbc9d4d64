/*
 * Collects distinct readable directory paths until a required count is reached. The constructor
 * records the external storage path and adds it first when external roots are allowed and media is
 * mounted. addRoot then takes candidates and reports whether the count is met.
 */
package com.dorrarex.components.io;

import android.os.Environment;
import android.text.TextUtils;

import java.util.ArrayList;

final class StorageRoots
{
    final ArrayList<String> roots = new ArrayList<>();
    final boolean allowExternal;
    final String primaryRoot;
    final int requiredRoots;

    StorageRoots(boolean allowExternal, int requiredRoots)
    {
        this.allowExternal = allowExternal;
        this.requiredRoots = requiredRoots;

        // isComplete runs while roots is still empty, so a requiredRoots of 0 skips the external
        // lookup and leaves primaryRoot null.
        if (isComplete()) {
            primaryRoot = null;
        } else {
            primaryRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (allowExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                roots.add(primaryRoot);
            }
        }
    }

    boolean addRoot(String root)
    {
        // Rejects empty, duplicate and unreadable paths, and the primary path when external roots
        // are not allowed.
        if (!TextUtils.isEmpty(root)
                && !roots.contains(root)
                && (allowExternal || !root.equals(primaryRoot))
                && PathScanner.isReadableDirectory(root)) {
            roots.add(root);
            // True only when this addition makes the size equal the required count; adding past it
            // makes isComplete false again.
            return isComplete();
        }

        return false;
    }

    ArrayList<String> getRoots()
    {
        return roots;
    }

    boolean isComplete()
    {
        return requiredRoots == roots.size();
    }
}

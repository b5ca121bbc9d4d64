/*
 * Describes one browser by label, icon and package name, plus a safe-browsing flag. The flag is
 * the only field with a setter. Instances sort by package name, not by the display name that
 * toString returns.
 */
package br.com.oblavo.ui.models;

import android.graphics.drawable.Drawable;

public final class Browser implements Comparable<Browser> {
    private String name;

    private Drawable drawable;

    private String packageName;

    private boolean safeBrowsingEnabled;

    public Browser(String name, Drawable drawable, String packageName,
                   boolean safeBrowsingEnabled) {
        this.name = name;
        this.drawable = drawable;
        this.packageName = packageName;
        this.safeBrowsingEnabled = safeBrowsingEnabled;
    }

    public String getName() {
        return name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isSafeBrowsingEnabled() {
        return safeBrowsingEnabled;
    }

    public void setSafeBrowsingEnabled(boolean safeBrowsingEnabled) {
        this.safeBrowsingEnabled = safeBrowsingEnabled;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the browser name.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int compareTo(Browser another) {
        // Uses case-sensitive String.compareTo on package names, e.g. "com.a" sorts before
        // "com.b". A null package name on either side throws NullPointerException.
        return this.packageName.compareTo(another.getPackageName());
    }
}

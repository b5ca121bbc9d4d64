/*
 * Pairs a feature name with an int drawable resource id. The id is written through
 * setResourceDrawable and read back with getDrawable.
 */
package br.com.oblavo.ui.models;

public final class InterimItem {
    private String featurename;
    private int drawable;

    public String getFeaturename() {
        return featurename;
    }

    public void setFeaturename(String featurename) {
        this.featurename = featurename;
    }

    public void setResourceDrawable(final int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }
}

package br.com.oblavo.ui.models;

import java.util.List;

/**
 * What the interim (upsell) screen shows for one feature. It travels to InterimActivity as JSON
 * in the "screen_data" extra, so it holds plain values only; image is a drawable resource id.
 */
public final class InterimFeature {
    private String title;
    private String description;
    private String features;
    private int image;
    private List<InterimItem> interimItem;
    private String url;
    private boolean availability;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public List<InterimItem> getInterimItem() {
        return interimItem;
    }

    public void setInterimItem(List<InterimItem> interimItem) {
        this.interimItem = interimItem;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAvailability() {
        return availability;
    }

    public void setAvailability(boolean availability) {
        this.availability = availability;
    }
}

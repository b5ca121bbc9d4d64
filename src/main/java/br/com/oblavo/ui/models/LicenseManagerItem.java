package br.com.oblavo.ui.models;

/**
 * One row of the licence manager list: a heading (title), or a field with its value and an
 * optional image (a drawable resource id).
 */
public final class LicenseManagerItem {
    private String title;
    private String fieldTitle;
    private String fieldValue;
    private int image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    public void setFieldTitle(String fieldTitle) {
        this.fieldTitle = fieldTitle;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}

/*
 * Read-only holder for a dialog's icon, texts and button labels, built through the nested Builder.
 * Each Builder setter returns the builder so calls can be chained, and build() copies every
 * builder field into a new model.
 */
package com.miterio.optimizer.client.support.dialogs;

public class DialogModel {

    /**
     * This is a drawable resource id; 0, the default when it is never set, makes the full-screen
     * dialogs skip the icon.
     */
    private int iconId;
    private String title;
    private String info;
    private String btnOk;
    private String btnCancel;
    /**
     * Optional extra text that only the scrollable dialog reads, and it shows it only when the
     * text is non-empty.
     */
    private String bulletPoints;

    private DialogModel(Builder builder) {
        iconId = builder.iconId;
        title = builder.title;
        info = builder.info;
        btnOk = builder.btnOk;
        btnCancel = builder.btnCancel;
        bulletPoints = builder.bulletPoints;
    }

    /**
     * A field left unset stays null for strings and 0 for the icon id, and each build() call
     * returns a separate model holding the values current at that moment.
     */
    public static final class Builder {
        private int iconId;
        private String title;
        private String info;
        private String btnOk;
        private String btnCancel;
        private String bulletPoints;

        public Builder iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder info(String info) {
            this.info = info;
            return this;
        }

        public Builder btnOk(String btnOk) {
            this.btnOk = btnOk;
            return this;
        }

        public Builder btnCancel(String btnCancel) {
            this.btnCancel = btnCancel;
            return this;
        }

        public Builder bulletPoints(String bulletPoints) {
            this.bulletPoints = bulletPoints;
            return this;
        }

        public DialogModel build() {
            return new DialogModel(this);
        }
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getBtnOk() {
        return btnOk;
    }

    public String getBtnCancel() {
        return btnCancel;
    }

    public String getBulletPoints() {
        return bulletPoints;
    }
}

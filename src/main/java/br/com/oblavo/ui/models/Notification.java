package br.com.oblavo.ui.models;

/**
 * One entry of the notification list; icon is a drawable resource id.
 */
public final class Notification {
    private final String id;
    private final String title;
    private final String description;
    private final int icon;
    private final boolean readState;

    public Notification(String id, String title, String description, int icon, boolean readState) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.readState = readState;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isReadState() {
        return readState;
    }
}

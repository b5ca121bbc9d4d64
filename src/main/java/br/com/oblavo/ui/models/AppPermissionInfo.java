/*
 * Holds one app permission: display name, identifier, description, whether it is granted and a raw
 * protection level. Every value is set in the constructor, and there are no setters, so an
 * instance is read-only afterwards.
 */
package br.com.oblavo.ui.models;

public final class AppPermissionInfo {
    private String name, id;
    private CharSequence description;
    private boolean granted;
    /**
     * Stored exactly as passed; no mapping or range check is done here.
     */
    private int protectionLevel;

    public AppPermissionInfo(String name, String id, CharSequence description,
                             boolean granted, int protectionLevel) {
        this.name = name;
        this.id = id;
        this.description = description;
        this.granted = granted;
        this.protectionLevel = protectionLevel;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public CharSequence getDescription() {
        return description;
    }

    public boolean isGranted() {
        return granted;
    }

    public int getProtectionLevel() {
        return protectionLevel;
    }
}

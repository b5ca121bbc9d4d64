/*
 * Mutable list-row model that holds header fields (isHeader, headerTxt) and item fields (resource
 * id, title, package name, completion flag, percent) side by side, plus a free int type. Nothing
 * here ties these groups together, so the code that reads an instance decides which fields matter.
 */
package br.com.oblavo.ui.models;

public final class Protection {
    private int protectionResource;
    /**
     * Not range-checked; any int is stored, not only 0 to 100.
     */
    private int protectionPercent;
    private String packageName;
    private String headerTxt;
    private int type;
    private boolean isTaskCompleted;
    private boolean isHeader;
    private String protectionTitle;

    /**
     * Leaves every field at its default (0, false or null) for filling through setters.
     */
    public Protection() {
    }

    /**
     * Sets only the item fields; type stays 0, isHeader false and headerTxt null.
     */
    public Protection(int protectionResource, boolean isTaskCompleted,
                      String protectionTitle, String packageName, int protectionPercent) {
        this.protectionResource = protectionResource;
        this.isTaskCompleted = isTaskCompleted;
        this.protectionTitle = protectionTitle;
        this.packageName = packageName;
        this.protectionPercent = protectionPercent;
    }

    public boolean isTaskCompleted() {
        return isTaskCompleted;
    }

    public void setTaskCompleted(boolean isTaskCompleted) {
        this.isTaskCompleted = isTaskCompleted;
    }

    public boolean isHeader() {
        return isHeader;
    }


    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }


    public String getHeaderTxt() {
        return headerTxt;
    }


    public void setHeaderTxt(String headerTxt) {
        this.headerTxt = headerTxt;
    }

    public int getProtectionResource() {
        return protectionResource;
    }

    public void setProtectionResource(int resId) {
        this.protectionResource = resId;
    }

    public String getProtectionTitle() {
        return protectionTitle;
    }

    public void setProtectionTitle(String protectionTitle) {
        this.protectionTitle = protectionTitle;
    }

    public int getProtectionPercent() {
        return protectionPercent;
    }

    public void setProtectionPercent(int protectionPercent) {
        this.protectionPercent = protectionPercent;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

package com.miterio.optimizer.client.features.applock.model;

/**
 * Title row of the app-lock list.
 */
public class AppInfoTitle extends BaseAppInfo {
    private String name;

    public AppInfoTitle() {
        super(1);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

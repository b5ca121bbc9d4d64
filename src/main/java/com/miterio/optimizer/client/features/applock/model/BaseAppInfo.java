package com.miterio.optimizer.client.features.applock.model;

/**
 * Row of the app-lock list; the type picks the row layout (2: app, other: title).
 */
public class BaseAppInfo {
    private final int type;

    public BaseAppInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return type == ((BaseAppInfo) o).type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}

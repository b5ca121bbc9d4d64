/*
 * Holds one scan_config entry as parsed by Config's loader: a MIME category, its file extensions
 * and an int size.
 */
package com.miterio.optimizer;

import java.util.Set;

/**
 * This class holds value of the junks configuration
 */
final class ScanDetail {
    private final String mimeCategory;
    /**
     * The set passed in is stored as is and returned without copying.
     */
    private final Set<String> extensions;
    private final int size;

    public ScanDetail(String mimeCategory, Set<String> extensions,int size) {
        this.mimeCategory = mimeCategory;
        this.extensions = extensions;
        this.size = size;
    }

    public String getMimeCategory() {
        return mimeCategory;
    }

    public Set<String> getExtensions() {
        return extensions;
    }

    public int getSize() {
        return size;
    }
}

/*
 * Supplies an InputStream read from an Android asset path, opened with the stored access mode each
 * time it is asked.
 */
package com.dorrarex.components.io;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetInputSource implements InputSource {

    private final AssetManager assetManager;
    private final String path;
    private final int accessMode;

    public AssetInputSource(AssetManager assetManager, String path, int accessMode) {
        this.assetManager = assetManager;
        this.path = path;
        this.accessMode = accessMode;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Each call opens a fresh stream, which the caller owns and must close.
        return assetManager.open(path, accessMode);
    }
}

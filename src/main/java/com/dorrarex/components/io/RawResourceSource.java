/*
 * Supplies a new stream over an Android raw resource each time it is asked, using the stored
 * Resources and resource id.
 */
package com.dorrarex.components.io;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

public class RawResourceSource implements InputSource {

    private final Resources resources;
    private final int resourceId;


    /**
     * @param resources  application resources
     * @param resourceId raw resource id
     */
    public RawResourceSource(Resources resources, int resourceId) {
        this.resources = resources;
        this.resourceId = resourceId;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // An unknown id makes openRawResource throw the unchecked Resources.NotFoundException, not
        // an IOException.
        return resources.openRawResource(resourceId);
    }
}

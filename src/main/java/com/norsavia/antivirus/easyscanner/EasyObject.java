package com.norsavia.antivirus.easyscanner;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Object just describes object which was scanned
 */
@PublicAPI
public interface EasyObject {

    /**
     * @return object name which was scanned.
     */
    String getObjectName();

    /**
     * @return full path of found virus, if object isn't application.
     */
    String getFileFullPath();

    /**
     * @return package name of object if the threat object is application.
     */
    String getPackageName();

    /**
     * When object is a file inside of zip/rar archive call of this method removes temp file which corresponds this object.
     * <p>NOTE THAT this method should be called just inside of {@link EasyListener#onObjectEnd(EasyObject, EasyStatus)} anywhere else
     * this method won't remove temp file and may cause file descriptors leak.</p>
     */
    void release();
}

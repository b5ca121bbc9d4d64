package com.norsavia.antivirus;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.Set;

/**
 * ThreatInfoSerializer can only serialize instances that extend ScanThreatInfo, so other
 * implementations of this interface make toBytes throw.
 */
@PublicAPI
public interface ThreatInfo {
    /**
     *
     * @return object name which was scanned.
     */
    String getObjectName();
    
    /**
     *
     * @return name of found virus.
     */
    String getVirusName();

    /**
     *
     * @return <code>true</code> if threat object is an application(.apk) file. Otherwise <code>false</code>.
     */
    boolean isApplication();

    /**
     *
     * @return if cloud checking is failed return true. Otherwise <code>false</code>.
     */
    boolean isCloudCheckFailed();
    
    /**
     * @return full path of found virus, null in case if threat object is an application.
     */
    String getFileFullPath();

    /**
     * @return full package name, null in case if the threat object isn't an application.
     */
    @Nullable
    String getPackageName();

     /**
     * @return {@link SeverityLevel} Severity level for the detected object
     */
    SeverityLevel getSeverityLevel();

    /**
     * @return Collection of Verdict Categories
     */
    @NonNull
    Set<VerdictCategory> getCategories();

    /**
     * @param context application context
     * @return <code>true</code> if threat is Android Device Admin application. Otherwise returns <code>false</code>.
     */
    boolean isDeviceAdminThreat(Context context);
}

package com.norsavia.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Told of installed, replaced and removed packages.
 */
public interface AppInstallationListner {

    void onAppInstalled(Context context, PackageInfo packageInfo);

    void onAppReplaced(Context context, PackageInfo packageInfo);

    void onAppRemoved(Context context, String packageName);
}

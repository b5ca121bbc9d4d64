/*
 * Builds, on a background thread, the list of apps that can open web links. It keeps a package
 * only if that package has an activity answering a bare ACTION_MAIN intent and also has an
 * activity able to view an http URL, and wraps each in a Browser with its label and icon.
 * deliverResult keeps the newest list in mInstalledBrowser and passes it on only while the loader
 * is started. Any exception during the query is logged, and the entries gathered before it are
 * returned.
 */
package br.com.oblavo.android.pm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import br.com.fs.core.utils.Logger;
import br.com.oblavo.ui.models.Browser;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader that lists the installed launchable apps able to open http links
 */
public final class BrowserInfoLoader extends AsyncTaskLoader<List<Browser>> {

    private static final String LOG_TAG = BrowserInfoLoader.class.getSimpleName();
    private static final String FIREFOX = "firefox";
    private static final String HTTP_URL_SCHEME = "http://www.google.com/";

    private List<Browser> mInstalledBrowser;
    private PackageManager mPackageManager;

    public BrowserInfoLoader(Context context) {
        super(context);
        mPackageManager = context.getPackageManager();
    }

    @Override
    public List<Browser> loadInBackground() {
        List<Browser> browserInfoList = new ArrayList<>();
        try {
            // Holds package names only, so a package with several ACTION_MAIN activities appears
            // more than once; this does not affect the contains() test below.
            List<String> browserList = new ArrayList<String>();
            Intent dummy = new Intent(Intent.ACTION_MAIN);
            List<ResolveInfo> dummyInfo = mPackageManager.queryIntentActivities(dummy, 0);
            for (int r = 0; r < dummyInfo.size(); r++) {
                browserList.add(dummyInfo.get(r).activityInfo.packageName);
            }
            Intent launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse(HTTP_URL_SCHEME));
            // Each activity that resolves a view intent for this URL is a candidate, but it is
            // kept only if its package also answered ACTION_MAIN.
            List<ResolveInfo> launchInfos = mPackageManager.queryIntentActivities(launchIntent, 0);

            for (int r = 0; r < launchInfos.size(); r++) {
                ResolveInfo info = launchInfos.get(r);
                String packageName = info.activityInfo.packageName;
                if (browserList.contains(packageName)) {
                    String appName = info.loadLabel(mPackageManager).toString();

                    Browser browser = new Browser(appName, info.loadIcon(mPackageManager), info.activityInfo.packageName, false);
                    browserInfoList.add(browser);
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "", e);
        }
        return browserInfoList;
    }

    @Override
    public void deliverResult(List<Browser> pBrowserInfoList) {
        // The release hook does nothing, so a reset loader still caches and may forward the list
        // below.
        if (isReset()) {
            if (pBrowserInfoList != null) {
                onReleaseResources(pBrowserInfoList);
            }
        }

        // The new list is stored and delivered before the old one is released, so a consumer never
        // receives a list that has already been released.
        List<Browser> oldPackageInfos = mInstalledBrowser;
        mInstalledBrowser = pBrowserInfoList;

        if (isStarted()) {
            super.deliverResult(pBrowserInfoList);
        }

        if (oldPackageInfos != null) {
            onReleaseResources(oldPackageInfos);
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Forces a new query on every start, even when a cached list exists, so newly installed
        // browsers are picked up.
        forceLoad();
    }

    private void onReleaseResources(List<Browser> apps) {
        //No resources to release
    }
}

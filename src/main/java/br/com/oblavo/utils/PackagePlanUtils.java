package br.com.oblavo.utils;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import br.com.oblavo.cache.AppCache;
import br.com.oblavo.rest.response.fs.Package;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.rest.response.fs.PackagePlan;

/**
 * What the user's package includes, by item type ("backup", "wifi", "parental", "support",
 * "seguros"...), read from the plan map that PackageInfoPresenter caches in AppCache.
 */
public final class PackagePlanUtils {

    private static final String PACKAGE_PLAN = AppCache.AppCacheName.PACKAGE_PLAN;
    private static final String BACKUP = "backup";
    private static final String UNLIMITED = "unlimited";

    private PackagePlanUtils() {
    }

    /**
     * One plan a package item type, in the package's order; a type listed twice keeps its first
     * item.
     */
    public static Map<String, PackagePlan> processPackageInfoData(Context context, PackageInfoData data) {
        Map<String, PackagePlan> plans = new LinkedHashMap<>();
        if (data != null && data.getPackages() != null) {
            for (Package item : data.getPackages()) {
                if (item != null && item.getType() != null && !plans.containsKey(item.getType())) {
                    plans.put(item.getType(), new PackagePlan(true, item.getLicenseUsed()));
                }
            }
        }
        return plans;
    }

    public static boolean isPackageAvailable(String type) {
        PackagePlan plan = getPlan(type);
        return plan != null && plan.isAvailable();
    }

    /** True when the package's cloud backup has no size limit. */
    public static boolean isStorageUnlimited() {
        PackagePlan plan = getPlan(BACKUP);
        return plan != null && plan.isAvailable() && UNLIMITED.equalsIgnoreCase(plan.getLicenseUsed());
    }

    @SuppressWarnings("unchecked")
    private static PackagePlan getPlan(String type) {
        Object plans = AppCache.getInstance().get(PACKAGE_PLAN);
        if (type == null || !(plans instanceof Map)) {
            return null;
        }
        Object plan = ((Map<String, ?>) plans).get(type);
        return plan instanceof PackagePlan ? (PackagePlan) plan : null;
    }
}

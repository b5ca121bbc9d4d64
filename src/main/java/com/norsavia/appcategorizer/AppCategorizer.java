/*
 * Turns application categories from the component categorizer into the public AppCategory enum and
 * hands them out through a lazily created singleton. Both lookups pass the package name together
 * with ServiceLocator's native handle to the component categorizer, then send its category through
 * toAppCategory. getCategory returns only the mapped enum, while getExtApplicationInfo also keeps
 * the raw category string and the age category. The mapping is a pure switch with no shared state,
 * so only instance creation needs synchronization.
 */
package com.norsavia.appcategorizer;

import com.dorrarex.components.appcategorizer.KlAppCategory;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;

/**
 * Applications categorizer.
 *
 */
@PublicAPI
public final class AppCategorizer {
    /**
     * Volatile so that a thread reading a non-null value in the unlocked check of getInstance sees
     * a fully constructed object under double-checked locking.
     */
    private static volatile AppCategorizer instance;

    private AppCategorizer() {
    }

    /**
     * Returns instance of {@link com.norsavia.appcategorizer.AppCategorizer}
     *
     * @return instance of {@link com.norsavia.appcategorizer.AppCategorizer}
     */
    public static AppCategorizer getInstance() {
        // The unlocked check skips the monitor once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppCategorizer.class) {
                if (instance == null) {
                    instance = new AppCategorizer();
                }
            }
        }
        return instance;
    }

    /**
     * A null input returns null, so getCategory and the category inside KlApplicationInfo can be
     * null. Each listed constant maps to the AppCategory constant of the same name.
     */
    private static AppCategory toAppCategory(final KlAppCategory klAppCategory) {
        if (klAppCategory == null) {
            return null;
        }

        switch (klAppCategory) {
            case BusinessSoftware:
                return AppCategory.BusinessSoftware;
            case Entertainment:
                return AppCategory.Entertainment;
            case Entertainment_HomeFamilyHobbiesHealth:
                return AppCategory.Entertainment_HomeFamilyHobbiesHealth;
            case EducationalSoftware:
                return AppCategory.EducationalSoftware;
            case Entertainment_Games:
                return AppCategory.Entertainment_Games;
            case Entertainment_OnlineShopping:
                return AppCategory.Entertainment_OnlineShopping;
            case Entertainment_SocialNetworks:
                return AppCategory.Entertainment_SocialNetworks;
            case GraphicDesignSoftware:
                return AppCategory.GraphicDesignSoftware;
            case Information:
                return AppCategory.Information;
            case Information_MappingApplications:
                return AppCategory.Information_MappingApplications;
            case Information_Medical:
                return AppCategory.Information_Medical;
            case Information_NewsreadersAndRssReaders:
                return AppCategory.Information_NewsreadersAndRssReaders;
            case Information_Transport:
                return AppCategory.Information_Transport;
            case Information_Weather:
                return AppCategory.Information_Weather;
            case InternetSoftware_ImVoipAndVideo:
                return AppCategory.InternetSoftware_ImVoipAndVideo;
            case InternetSoftware_OnlineStorage:
                return AppCategory.InternetSoftware_OnlineStorage;
            case InternetSoftware_SoftwareDownloaders:
                return AppCategory.InternetSoftware_SoftwareDownloaders;
            case Multimedia:
                return AppCategory.Multimedia;
            case OperatingSystemsAndUtilities:
                return AppCategory.OperatingSystemsAndUtilities;
            case OperatingSystemsAndUtilities_Launchers:
                return AppCategory.OperatingSystemsAndUtilities_Launchers;

            // These cases are matched explicitly too; removing any of them would send it to the
            // default branch and report OtherSoftware instead of its own category.
            case Browsers:
                return AppCategory.Browsers;
            case DeveloperTools:
                return AppCategory.DeveloperTools;
            case GoldenImage:
                return AppCategory.GoldenImage;
            case InternetSoftware:
                return AppCategory.InternetSoftware;
            case NetworkingInfrastructureSoftware:
                return AppCategory.NetworkingInfrastructureSoftware;
            case NetworkingSoftware:
                return AppCategory.NetworkingSoftware;
            case OperatingSystemsAndUtilities_SystemUtilities:
                return AppCategory.OperatingSystemsAndUtilities_SystemUtilities;
            case SecuritySoftware:
                return AppCategory.SecuritySoftware;
            case BusinessSoftware_EmailSoftware:
                return AppCategory.BusinessSoftware_EmailSoftware;
            // Unknown stays Unknown rather than falling into the default, so callers can tell an
            // uncategorized app from one whose category has no public counterpart.
            case Unknown:
                return AppCategory.Unknown;
            // Any KlAppCategory constant without a case above, for example one present only in the
            // component enum, is reported as OtherSoftware rather than failing.
            default:
                return AppCategory.OtherSoftware;

        }
    }

    /**
     * Returns application category. If you need more details, please call getExtApplicationInfo.
     *
     * @param packageName application package name
     * @return application category
     * @throws IOException if the category can't be obtained
     */
    public final AppCategory getCategory(final String packageName) throws IOException {
        // An IOException from the component lookup propagates unchanged to the caller.
        return toAppCategory(com.dorrarex.components.appcategorizer.AppCategorizer.getCategoryForPackage(packageName, ServiceLocator.getInstance().nativeHandle));
    }

    /**
     * Returns extended information about an application.
     *
     * @param packageName application package name
     * @return extended application information
     * @throws IOException if the information can't be obtained
     */
    public final KlApplicationInfo getExtApplicationInfo(final String packageName) throws IOException {
        // The native handle is read from the ServiceLocator singleton on each call rather than
        // cached here.
        com.dorrarex.components.appcategorizer.KlApplicationInfo cplApplicationInfo =
                com.dorrarex.components.appcategorizer.AppCategorizer.getApplicationInfo(packageName, ServiceLocator.getInstance().nativeHandle);
        // Only the enum category is converted; the raw category string and age category are copied
        // through unchanged from the component result.
        return new KlApplicationInfo(cplApplicationInfo.mKLCategoryRaw, toAppCategory(cplApplicationInfo.mKLCategory), cplApplicationInfo.mAgeCategory);
    }
}

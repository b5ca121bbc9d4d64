/*
 * Builds a lookup table from each app category enum ordinal to a fixed case number from 1 to 30,
 * filled once when the class is initialized. Code that branches on a category can index the array
 * with ordinal() and switch on the stored number, so its case numbers do not depend on the enum's
 * constant order. Each of the 30 assignments sits in its own try block, so a constant missing from
 * the enum at runtime leaves only its own slot unset and the rest still load.
 */
package norsavia.core;

import com.dorrarex.components.appcategorizer.KlAppCategory;

public final class AppCategoryOrdinalMap {
    /**
     * Sized to the enum's constant count at runtime, so every ordinal is a valid index. Slots for
     * constants not assigned below keep Java's default of 0, which matches none of the case
     * numbers 1 to 30. The array is public and mutable, so a write from elsewhere changes every
     * later lookup.
     */
    public static final int[] $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory = new int[KlAppCategory.values().length];

    static {
        // Worked example: if BusinessSoftware had ordinal 4, this step stores 1 at index 4, and a
        // later lookup with that constant's ordinal returns 1. A NoSuchFieldError means the
        // constant is absent from the enum loaded at runtime; the catch swallows it and leaves
        // that slot at 0.
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.BusinessSoftware.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment_HomeFamilyHobbiesHealth.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.EducationalSoftware.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment_Games.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment_OnlineShopping.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Entertainment_SocialNetworks.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.GraphicDesignSoftware.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_MappingApplications.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_Medical.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_NewsreadersAndRssReaders.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_Transport.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Information_Weather.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.InternetSoftware_ImVoipAndVideo.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.InternetSoftware_OnlineStorage.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.InternetSoftware_SoftwareDownloaders.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Multimedia.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.OperatingSystemsAndUtilities.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.OperatingSystemsAndUtilities_Launchers.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Browsers.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.DeveloperTools.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        // The numbers rise by one per block down to the end, so a new category needs its own block
        // and the next unused number; reusing a number would send two constants to the same
        // branch.
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.GoldenImage.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.InternetSoftware.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.NetworkingInfrastructureSoftware.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.NetworkingSoftware.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.OperatingSystemsAndUtilities_SystemUtilities.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.SecuritySoftware.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.BusinessSoftware_EmailSoftware.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        // Unknown is mapped like any other constant, to 30, so a lookup for Unknown and a lookup
        // for an unassigned constant (0) stay distinct.
        try {
            $SwitchMap$com$kaspersky$components$appcategorizer$KlAppCategory[KlAppCategory.Unknown.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
    }
}

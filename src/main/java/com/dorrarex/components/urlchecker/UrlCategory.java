package com.dorrarex.components.urlchecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic URL categories. Each one owns one bit of the category mask a check returns.
 */
@PublicAPI
public enum UrlCategory {
    Ads,
    AdultContent,
    Alcohol,
    ComputerGames,
    Dating18plus,
    ElectronicCommerce,
    FileSharing,
    Gambling,
    GamblingLotteriesSweepstakes,
    GovernmentPoliticsLaws,
    InformationTechnologies,
    Malware,
    Narcotics,
    NewsMedia,
    OnlineShopWithOwnPaymentSystem,
    Phishing,
    PornoAndErotic,
    ReligionsAndReligiousAssociations,
    SearchEnginesAndServices,
    SexShops,
    ShopsAndAuctions,
    SocialNet,
    Tobacco,
    Violence,
    Weapons;

    public long getMask() {
        return 1L << ordinal();
    }

    /**
     * @return the categories whose bit is set in the mask, in declaration order
     */
    public static List<UrlCategory> getCategoriesByMask(long mask) {
        List<UrlCategory> categories = new ArrayList<UrlCategory>();
        for (UrlCategory category : values()) {
            if ((mask & category.getMask()) != 0) {
                categories.add(category);
            }
        }
        return categories;
    }

    public static UrlCategory[] getCategoriesArrayByMask(long mask) {
        List<UrlCategory> categories = getCategoriesByMask(mask);
        return categories.toArray(new UrlCategory[categories.size()]);
    }
}

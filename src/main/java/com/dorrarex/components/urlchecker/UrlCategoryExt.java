package com.dorrarex.components.urlchecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Extended URL categories, given by an extended check as a set.
 */
@PublicAPI
public enum UrlCategoryExt {
    Ads,
    AdultContent,
    Alcohol,
    ChatsForumsAndIM,
    Dating18Plus,
    ElectronicCommerce,
    FileSharing,
    Gambling,
    Gambling2,
    GovernmentPoliticsLaws,
    InformationTechnologies,
    Malware,
    Narcotics,
    NewsMedia,
    OnlineShopWithOwnPaymentSystem,
    Phishing,
    PornoAndErotic,
    ReligionsReligiousAssociations,
    SearchEnginesAndServices,
    SexShops,
    ShopsAndAuctions,
    SocialNets,
    Tobacco,
    Violence,
    Weapons
}

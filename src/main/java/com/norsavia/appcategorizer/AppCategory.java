package com.norsavia.appcategorizer;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Application category description.
 *
 */
@PublicAPI
public enum AppCategory {
    /**
     * Business software
     */
    BusinessSoftware,

    /**
     * Educational software
     */
    EducationalSoftware,

    /**
     * Entertainment
     */
    Entertainment,

    /**
     * Entertainment -> Games
     */
    Entertainment_Games,

    /**
     * Entertainment -> Home, Family, Hobbies, Health
     */
    Entertainment_HomeFamilyHobbiesHealth,

    /**
     * Entertainment -> Online Shopping
     */
    Entertainment_OnlineShopping,

    /**
     * Entertainment -> Social Networks
     */
    Entertainment_SocialNetworks,

    /**
     * Graphic design software
     */
    GraphicDesignSoftware,

    /**
     * Information
     */
    Information,

    /**
     * Information -> Mapping applications
     */
    Information_MappingApplications,

    /**
     * Information -> Medical software
     */
    Information_Medical,

    /**
     * Information -> Newsreaders and RSS readers
     */
    Information_NewsreadersAndRssReaders,

    /**
     * Information -> Weather
     */
    Information_Weather,

    /**
     * Information -> Transport
     */
    Information_Transport,

    /**
     * Internet Software -> VoIP, ICQ, SMS, IM video
     */
    InternetSoftware_ImVoipAndVideo,

    /**
     * Internet Software -> Online storage
     */
    InternetSoftware_OnlineStorage,

    /**
     * Internet Software -> Software Downloaders
     */
    InternetSoftware_SoftwareDownloaders,

    /**
     * Multimedia
     */
    Multimedia,

    /**
     * Operating Systems and Utilities
     */
    OperatingSystemsAndUtilities,

    /**
     * Operating Systems and Utilities -> Launchers
     */
    OperatingSystemsAndUtilities_Launchers,

    /**
     * Browsers
     */
    Browsers,

    /**
     * Developer tools
     */
    DeveloperTools,

    /**
     * Golden image
     */
    GoldenImage,

    /**
     * Internet Software
     */
    InternetSoftware,

    /**
     * Networking Infrastructure Software
     */
    NetworkingInfrastructureSoftware,

    /**
     * Networking Software
     */
    NetworkingSoftware,

    /**
     * Operating Systems and Utilities -> System Utilities
     */
    OperatingSystemsAndUtilities_SystemUtilities,

    /**
     * Security Software
     */
    SecuritySoftware,

    /**
     * Other software
     */
    OtherSoftware,

    /**
     * Unknown
     */
    Unknown,

    /**
     * Business software -> Email software
     */
    BusinessSoftware_EmailSoftware,
}

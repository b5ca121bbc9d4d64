package com.dorrarex.components.appcategorizer;

import com.dorrarex.components.utils.StringUtils2;

/**
 * Class represents an application categorization class received from the app categorizer.
 */
public enum KlAppCategory {
	/**
	 * Business software.
	 */
	BusinessSoftware("00000000-0000-0000-0000-00000000003D"),
	/**
	 * Educational software.
	 */
	EducationalSoftware("00000000-0000-0000-0000-000000000043"),
	/**
	 * Entertainment software.
	 */
	Entertainment("00000000-0000-0000-0000-000000000061"),
	/**
	 * Games.
	 */
	Entertainment_Games("00000000-0000-0000-0000-000000000042"),
	/**
	 * Home, family, hobbies and health software.
	 */
	Entertainment_HomeFamilyHobbiesHealth("00000000-0000-0000-0000-00000000005B"),
	/**
	 * Shopping.
	 */
	Entertainment_OnlineShopping("00000000-0000-0000-0000-00000000007C"),
	/**
	 * Social networks.
	 */
	Entertainment_SocialNetworks("00000000-0000-0000-0000-00000000007B"),
	/**
	 * Graphic designing software.
	 */
	GraphicDesignSoftware("00000000-0000-0000-0000-000000000002"),
	/**
	 * Information.
	 */
	Information("00000000-0000-0000-0000-000000000075"),
	/**
	 * Mapping applications.
	 */
	Information_MappingApplications("00000000-0000-0000-0000-000000000079"),
	/**
	 * Medical software.
	 */
	Information_Medical("00000000-0000-0000-0000-000000000076"),
	/**
	 * Newsreaders and RSS-readers.
	 */
	Information_NewsreadersAndRssReaders("00000000-0000-0000-0000-000000000077"),
	/**
	 * Weather forecasts.
	 */
	Information_Weather("00000000-0000-0000-0000-000000000078"),
	/**
	 * Transport apps.
	 */
	Information_Transport("00000000-0000-0000-0000-00000000007A"),
	/**
	 * IM, VoIP and video.
	 */
	InternetSoftware_ImVoipAndVideo("00000000-0000-0000-0000-000000000063"),
	/**
	 * Software downloaders.
	 */
	InternetSoftware_SoftwareDownloaders("00000000-0000-0000-0000-000000000052"),
	/**
	 * Online storage software.
	 */
	InternetSoftware_OnlineStorage("00000000-0000-0000-0000-00000000001B"),
	/**
	 * Multimedia software.
	 */
	Multimedia("00000000-0000-0000-0000-000000000040"),
	/**
	 * Operating systems, utilities and tools.
	 */
	OperatingSystemsAndUtilities("00000000-0000-0000-0000-00000000004C"),
	/**
	 * Launchers.
	 */
	OperatingSystemsAndUtilities_Launchers("00000000-0000-0000-0000-00000000007D"),
	/**
	 * Browsers.
	 */
	Browsers("00000000-0000-0000-0000-000000000044"),
	/**
	 * Software development tools.
	 */
	DeveloperTools("00000000-0000-0000-0000-00000000003E"),
	/**
	 * Golden image.
	 */
	GoldenImage("00000000-0000-0000-0000-000000000004"),
	/**
	 * Internet software.
	 */
	InternetSoftware("00000000-0000-0000-0000-00000000003F"),
	/**
	 * Networking infrastructure software.
	 */
	NetworkingInfrastructureSoftware("00000000-0000-0000-0000-000000000065"),
	/**
	 * Networking software.
	 */
	NetworkingSoftware("00000000-0000-0000-0000-000000000064"),
	/**
	 * System utilities and tools.
	 */
	OperatingSystemsAndUtilities_SystemUtilities("00000000-0000-0000-0000-000000000056"),
	/**
	 * Security software.
	 */
	SecuritySoftware("00000000-0000-0000-0000-00000000003C"),
	/**
	 * E-mail software.
	 */
	BusinessSoftware_EmailSoftware("00000000-0000-0000-0000-000000000021"),
	/**
	 * Other software.
	 */
	OtherSoftware("00000000-0000-0000-0000-00000000006E"),
	/**
	 * Unknown category.
	 */
	Unknown;

	/**
	 * Null only for Unknown. Every other constant must pass a non-empty code to the checked
	 * constructor.
	 */
	private final String mCode;

	/**
	 * Only Unknown uses this constructor, so its code stays null.
	 */
	KlAppCategory() {
		mCode = null;
	}

	KlAppCategory(final String code) {
		// Rejecting empty codes means no constant can match an empty input. A bad code fails when
		// the enum class loads.
		if (StringUtils2.isEmpty(code)) {
			throw new IllegalArgumentException("Each app category should have non empty code");
		}
		mCode = code;
	}

	/**
	 * Returns the code of the application class.
	 *
	 * @return String representing application class code.
	 */
	public final String getCode() {
		// Null for Unknown.
		return mCode;
	}

	/**
	 * Returns the category with code equivalent to the one given.
	 * @param code category code
	 * @return KlAppCategory
	 */
	public static KlAppCategory getCategory(final String code) {
		// Empty or null input maps to Unknown. A non-empty code that matches no constant maps to
		// OtherSoftware, so the result is never null.
		if (!StringUtils2.isEmpty(code)) {
			// Scans in declaration order, so codes must stay unique or the first declared constant
			// wins. values() returns a fresh array on every call.
			for (final KlAppCategory category : KlAppCategory.values()) {
				if (StringUtils2.compare(category.getCode(), code) == 0) {
					return category;
				}
			}
			// A code this enum does not list still counts as categorized, as OtherSoftware.
			return OtherSoftware;
		}
		return Unknown;
	}
}

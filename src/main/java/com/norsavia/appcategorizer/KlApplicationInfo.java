package com.norsavia.appcategorizer;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Extended application information.
 *
 */
@PublicAPI
public class KlApplicationInfo {


    /**
     * Immutable: every field is final and set once in the constructor.
     */
    private final String categoryRaw;
    /**
     * When built by AppCategorizer, this is null if the component category was null.
     */
    private final AppCategory klCategory;
    private final String ageCategory;

    /**
     * Creates an instance of KLApplicationInfo.
     *
     * @param categoryRaw app category as string
     * @param klCategory  app category as enum
     * @param ageCategory category by age limitation
     */
    public KlApplicationInfo(final String categoryRaw, final AppCategory klCategory, final String ageCategory) {
        this.categoryRaw = categoryRaw;
        this.klCategory = klCategory;
        this.ageCategory = ageCategory;
    }

    /**
     * Application category as string
     * @return Application category as string
     */
    public String geKLCategoryRaw() {
        // Returns the raw string even when the enum falls back to OtherSoftware, so callers still
        // see the component's value.
        return categoryRaw;
    }

    /**
     * App category by age limitation.
     *
     * @return Application age category
     */
    public String getAgeCategory() {
        return ageCategory;
    }

    /**
     * Application category as enum
     *
     * @return Application category as enum
     */
    public AppCategory getKLCategory() {
        return klCategory;
    }
}

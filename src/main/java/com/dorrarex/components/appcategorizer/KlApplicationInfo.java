/*
 * Holds one app's raw category code, the enum category decoded from it and an age rating, compared
 * by value over all three fields.
 */
package com.dorrarex.components.appcategorizer;

import com.dorrarex.components.utils.annotations.NotObfuscated;

/**
 * Contains information about a category of application.
 */
@NotObfuscated
public class KlApplicationInfo {

	/**
	 * An application category code as a String object.
	 */
	public final String mKLCategoryRaw;
	/**
	 * Set only from the raw code by the constructor, so two objects with the same raw code always
	 * hold the same category.
	 */
	public final KlAppCategory mKLCategory;
	/**
	 * An age rating as a String object.
	 */
	public final String mAgeCategory;

	public KlApplicationInfo(final String klCategory, final String ageCategory) {
		super();
		mKLCategoryRaw = klCategory;
		// Null or empty code gives Unknown, a code matching no constant gives OtherSoftware, e.g.
		// "00000000-0000-0000-0000-000000000042" gives Entertainment_Games.
		mKLCategory = KlAppCategory.getCategory(mKLCategoryRaw);
		mAgeCategory = ageCategory;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		KlApplicationInfo other = (KlApplicationInfo) obj;
		// Two null age ratings count as equal; only one null makes the objects unequal.
		if (mAgeCategory == null) {
			if (other.mAgeCategory != null)
				return false;
		} else if (!mAgeCategory.equals(other.mAgeCategory))
			return false;
		if (mKLCategoryRaw == null) {
			if (other.mKLCategoryRaw != null)
				return false;
		} else if (!mKLCategoryRaw.equals(other.mKLCategoryRaw))
			return false;
		if (mKLCategory != other.mKLCategory)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same three fields that equals compares, so equal objects get equal hash
		// codes.
		result = prime * result + ((mKLCategoryRaw == null) ? 0 : mKLCategoryRaw.hashCode());
		result = prime * result + ((mAgeCategory == null) ? 0 : mAgeCategory.hashCode());
		result = prime * result + ((mKLCategory == null) ? 0 : mKLCategory.hashCode());
		return result;
	}
}

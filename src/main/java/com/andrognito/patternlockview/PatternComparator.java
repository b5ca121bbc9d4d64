/*
 * Compares a first entered pattern of Dot lists with a confirmation pattern, and turns a pattern
 * into a string for saving. Callers set both patterns, check isComparable, then call compare.
 * clear resets both so the next attempt starts from nothing.
 */
package com.andrognito.patternlockview;

import android.support.annotation.NonNull;

import com.miterio.optimizer.utils.CollectionUtils;

import java.util.List;

public final class PatternComparator
{
	private List<Dot> mDotFirst;
	private List<Dot> mDotSecond;

	public void setPattern(@NonNull List<Dot> firstPattern)
	{
		this.mDotFirst = firstPattern;
	}

	public void setConfirmPattern(@NonNull List<Dot> secondPattern)
	{
		this.mDotSecond = secondPattern;
	}

	/**
	 * Both patterns must be set first, because compare reads both sizes directly. Lists of
	 * different sizes throw instead of returning false, so a 4-dot entry against a 5-dot
	 * confirmation raises the exception naming 4 and 5.
	 */
	public boolean compare() throws InvalidComparisionException
	{
		if(mDotFirst.size() != mDotSecond.size())
			throw new InvalidComparisionException(mDotFirst.size(), mDotSecond.size());

		return mDotFirst.equals(mDotSecond);
	}

	public void clear()
	{
		this.mDotFirst = null;
		this.mDotSecond = null;
	}

	public boolean isComparable()
	{
		return mDotFirst != null && mDotSecond != null;
	}

	/**
	 * Appends each dot's id in list order with no separator, so ids 0, 4 and 8 give "048". When
	 * CollectionUtils reports the list empty, an empty string is returned.
	 */
	public String getPatternToSave(List<Dot> confirmPattern)
	{
		String savePattern = "";

		if (!CollectionUtils.isEmpty(confirmPattern)) {
			StringBuilder patternBuilder = new StringBuilder();

			for (Dot dot : confirmPattern) {

				patternBuilder.append(dot.getId());
			}
			savePattern = patternBuilder.toString();
		}

		return savePattern;

	}

	/**
	 * When 2 lists have different sizes they can't be compared
	 */
	public static final class InvalidComparisionException extends Exception
	{
		private InvalidComparisionException(int firstLength, int secondLength)
		{
			super("Invalid Pattern Length Comparision first pattern " + firstLength + " != second pattern "
			+secondLength);
		}
	}
}

/*
 * Feeds a ViewPager from a list of privacy list fragments and a parallel list of tab titles, which
 * stay aligned by index because they are always added to and cleared together.
 */
package br.com.oblavo.ui.apprivacy.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.oblavo.ui.apprivacy.fragments.AbstractAppPrivacyListFragment;

import java.util.ArrayList;
import java.util.List;

public final class AppPrivacyTabsPagerAdapter extends FragmentStatePagerAdapter {
  private final List<AbstractAppPrivacyListFragment> mFragments = new ArrayList<>();
  private final List<String> mTitles = new ArrayList<>();

  public AppPrivacyTabsPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override public Fragment getItem(int position) {
    return mFragments.get(position);
  }

  @Override public int getCount() {
    return mFragments.size();
  }

  /**
   * Index i then holds a fragment and its title; callers must notify the adapter afterwards for
   * the pager to pick up the new page.
   */
  public void addFragmentWithTitle(AbstractAppPrivacyListFragment fragment, String title) {
    mFragments.add(fragment);
    mTitles.add(title);
  }

  public void clear() {
    mFragments.clear();
    mTitles.clear();
  }

  @Override public CharSequence getPageTitle(int position) {
    return mTitles.get(position);
  }
}

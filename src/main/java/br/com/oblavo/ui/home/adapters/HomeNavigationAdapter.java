/*
 * Feeds a ViewPager from fragments added in order through addFrag, and the page count is the list
 * size. The FragmentManager may hand back a restored fragment instead of the listed one. For that
 * reason instantiateItem records each page's fragment tag by position, and getFragment looks that
 * tag up in the manager to reach the live instance.
 */
package br.com.oblavo.ui.home.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for ViewPager
 *
 */

public class HomeNavigationAdapter extends FragmentPagerAdapter {

private static final String TAG = HomeNavigationAdapter.class.getSimpleName();

private final List<Fragment> mFragmentList = new ArrayList<>();

private final List<String> mFragmentTitleList = new ArrayList<>();

private final FragmentManager manager;

/**
 * Maps a position to the tag of the fragment last instantiated there. It is empty until pages are
 * created, so getFragment returns null before then or for a position never shown.
 */
private final Map<Integer, String> mFragmentTags;

public HomeNavigationAdapter(FragmentManager manager) {
    super(manager);
    mFragmentTags = new HashMap<>();
    this.manager = manager;
}

@Override
public Fragment getItem(int position) {
    return mFragmentList.get(position);
}

@NonNull
@Override
public Object instantiateItem(ViewGroup container, int position) {
    Object item = super.instantiateItem(container, position);
    if (item instanceof Fragment) {
        // record the fragment tag here.
        Fragment f = (Fragment) item;
        String tag = f.getTag();
        mFragmentTags.put(position, tag);
    }
    return item;
}

public Fragment getFragment(int position) {
    String tag = mFragmentTags.get(position);
    if (tag == null)
        return null;
    return manager.findFragmentByTag(tag);
}

@Override
public int getCount() {
    return mFragmentList.size();
}

/**
 * The fragment and its title go in at the same index, so the two lists stay parallel. Pages must
 * be added before the pager reads getCount.
 */
public void addFrag(Fragment fragment, String title) {
    mFragmentList.add(fragment);
    mFragmentTitleList.add(title);
}
}

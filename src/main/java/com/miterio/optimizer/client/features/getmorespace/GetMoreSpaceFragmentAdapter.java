/*
 * Supplies ViewPager pages by looking fragments up in a caller-owned map keyed by position, so the
 * keys must run from 0 to count minus one.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Map;

public class GetMoreSpaceFragmentAdapter extends FragmentStatePagerAdapter {

    private Map<Integer, Fragment> mMapGetMoreSpaceFragments;

    public GetMoreSpaceFragmentAdapter(FragmentManager fm, Map<Integer, Fragment> mapValue) {
        super(fm);
        mMapGetMoreSpaceFragments = mapValue;
    }

    @Override
    public Fragment getItem(int position) {
        // A missing key yields null.
        return mMapGetMoreSpaceFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count is the number of keys, and a null map gives no pages.
        return null == mMapGetMoreSpaceFragments ? 0 : mMapGetMoreSpaceFragments.keySet().size();
    }
}

/*
 * Supplies the four-page security carousel, using the default dot drawables from the one-argument
 * PageIndicator constructor. Its three resource arrays are built on each call and handed to
 * SecurityViewPagerAdapter.
 */
package br.com.fs.fslogin.ui.helper.pager;

import android.app.Activity;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.adapter.BaseViewPagerAdapter;
import br.com.fs.fslogin.ui.adapter.SecurityViewPagerAdapter;

public class VivoPageIndicator extends PageIndicator {

    public VivoPageIndicator(final Activity activity) {
        super(activity);
    }

    @Override
    BaseViewPagerAdapter createAdapter() {
        // Called during the superclass constructor, before this object's fields are set, so it
        // uses only the local arrays below.
        return new SecurityViewPagerAdapter(titleResIds(), subtitleResIds(), imageResIds());
    }

    private int[] titleResIds() {
        int[] todoList = new int[]{
            R.string.vivo_msg_login_viewpager_title_first,
            R.string.vivo_msg_login_viewpager_title_second,
            R.string.vivo_msg_login_viewpager_title_third,
            R.string.vivo_msg_login_viewpager_title_fourth
        };

        return todoList;
    }

    private int[] subtitleResIds() {
        int[] todoList = new int[]{
            R.string.vivo_msg_login_viewpager_info_first,
            R.string.vivo_msg_login_viewpager_info_second,
            R.string.vivo_msg_login_viewpager_info_third,
            R.string.vivo_msg_login_viewpager_info_fourth
        };

        return todoList;
    }

    private int[] imageResIds() {
        // The entries are listed in the same page order as titleResIds and subtitleResIds, four in
        // each.
        int[] mImageIds = new int[]{
            R.drawable.fslogin_vivo_security_ic_device_apps,
            R.drawable.fslogin_security_ic_device_lighter,
            R.drawable.fslogin_vivo_security_ic_device_browse,
            R.drawable.fslogin_vivo_security_ic_logo_shield,
        };

        return mImageIds;
    }

}

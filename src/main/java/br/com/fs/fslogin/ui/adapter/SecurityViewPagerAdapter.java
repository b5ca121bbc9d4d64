/*
 * Pager adapter that shows the image, header and detail arrays using the security login page
 * layout.
 */
package br.com.fs.fslogin.ui.adapter;

import br.com.fs.fslogin.R;

public class SecurityViewPagerAdapter extends BaseViewPagerAdapter {

    public SecurityViewPagerAdapter(int[] headerTextIds, int[] detailTextIds, int[] imageIds) {
        super(headerTextIds, detailTextIds, imageIds);
    }

    @Override
    int getLayoutResId() {
        return R.layout.fslogin_security_item_login_viewpager;
    }
}

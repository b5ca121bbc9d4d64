/*
 * Links a ViewPager to a row of dot images that marks the current page. The constructor looks up
 * both views in the activity, installs the adapter from the subclass's createAdapter and registers
 * itself as the page-change listener, then adds one dot per adapter page. A page change swaps the
 * selected drawable from the previous dot to the new one, with currentPage recording which dot to
 * clear next time.
 */
package br.com.fs.fslogin.ui.helper.pager;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.adapter.BaseViewPagerAdapter;
import br.com.fs.fslogin.utils.DrawableHelper;

public abstract class PageIndicator implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private int currentPage = 0;

    private ImageView[] dots;

    private BaseViewPagerAdapter adapter;

    private LinearLayout container;

    private Activity activity;

    private int selectedIndicatorRes;

    private int unselectedIndicatorRes;

    public PageIndicator(final Activity activity) {
        this(activity,
            R.drawable.fslogin_default_viepager_selected_indicator,
            R.drawable.fslogin_default_viewpager_non_selected_indicator);
    }

    public PageIndicator(final Activity activity,
                         @DrawableRes final int selectedIndicatorRes,
                         @DrawableRes final int unselectedIndicatorRes) {
        this.activity = activity;
        this.selectedIndicatorRes = selectedIndicatorRes;
        this.unselectedIndicatorRes = unselectedIndicatorRes;
        // initViews must run first, because createDots reads the adapter count and the container
        // that it sets.
        initViews();
        createDots();
    }

    private void initViews() {
        container = (LinearLayout) activity.findViewById(R.id.layout_login_viewpager_indicator);
        viewPager = (ViewPager) activity.findViewById(R.id.view_pager_login);
        adapter = createAdapter();

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Called from the superclass constructor before any subclass field initializers run, so
     * implementations should build the adapter from local data only.
     */
    abstract BaseViewPagerAdapter createAdapter();

    private void createDots() {
        int count = adapter.getCount();

        dots = new ImageView[count];

        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(activity);
            dots[i].setImageDrawable(DrawableHelper.getDrawable(activity, unselectedIndicatorRes));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );

            container.addView(dots[i], params);
        }

        // The adapter must report at least one page, because dot 0 is marked selected to match
        // setCurrentItem(0).
        dots[0].setImageDrawable(DrawableHelper.getDrawable(activity, selectedIndicatorRes));
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        dots[position].setImageDrawable(DrawableHelper.getDrawable(activity, selectedIndicatorRes));
        dots[currentPage].setImageDrawable(DrawableHelper.getDrawable(activity, unselectedIndicatorRes));

        // Remembered so that the next selection knows which dot to reset.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

}

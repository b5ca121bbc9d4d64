/*
 * Supplies the slider pages: each position inflates one item layout and fills its image, header
 * and detail text from three parallel arrays of resource ids, all read at the same index. The page
 * count comes from the content array alone, so the header and image arrays must be at least as
 * long as it.
 */
package br.com.oblavo.ui.onboarding.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.oblavo.R;

public class LoginViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mLoginSliderHeaderText;
    private int[] mLoginSliderContentText;
    private int[] mLoginSliderImage;

    public LoginViewPagerAdapter(Context mContext, int[] mLoginSliderHeaderText, int[] mLoginSliderContentText, int[] mLoginSliderImage) {
        this.mContext = mContext;
        this.mLoginSliderHeaderText = mLoginSliderHeaderText;
        this.mLoginSliderContentText = mLoginSliderContentText;
        this.mLoginSliderImage = mLoginSliderImage;
    }

    @Override
    public int getCount() {
        return mLoginSliderContentText.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns, so identity
        // comparison matches a page to its key; the cast requires the item layout's root to be a
        // LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added explicitly below, so the view joins the
        // container exactly once.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_login_viewpager, container, false);
        ((ImageView) itemView.findViewById(R.id.iv_view_pager)).setImageResource(mLoginSliderImage[position]);
        ((TextView) itemView.findViewById(R.id.text_view_pager_header)).setText(mLoginSliderHeaderText[position]);
        ((TextView) itemView.findViewById(R.id.text_view_pager_details)).setText(mLoginSliderContentText[position]);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout)object);
    }
}

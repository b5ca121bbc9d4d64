/*
 * Pager adapter that builds each page from three parallel arrays of resource ids: an image, a
 * header text and a detail text at the same index. Subclasses only choose the page layout, which
 * must contain the three views looked up here. The page count comes from the detail array, so the
 * image and header arrays need at least as many entries.
 */
package br.com.fs.fslogin.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fs.fslogin.R;

public abstract class BaseViewPagerAdapter extends PagerAdapter {

    private int[] headerTextIds;
    private int[] detailTextIds;
    private int[] imageIds;

    public BaseViewPagerAdapter(int[] headerTextIds, int[] detailTextIds, int[] imageIds) {
        this.headerTextIds = headerTextIds;
        this.detailTextIds = detailTextIds;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return detailTextIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key object, so comparing by identity
        // is enough.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(getLayoutResId(), container, false);

        ImageView image = (ImageView) view.findViewById(R.id.iv_view_pager);
        image.setImageResource(imageIds[position]);

        TextView textHeader = (TextView) view.findViewById(R.id.text_view_pager_header);
        textHeader.setText(headerTextIds[position]);

        TextView textDetail = (TextView) view.findViewById(R.id.text_view_pager_details);
        textDetail.setText(detailTextIds[position]);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast means each page layout's root view must be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    abstract int getLayoutResId();
}

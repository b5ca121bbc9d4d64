/*
 * Supplies the four-page learning carousel with its own selected and unselected dot drawables.
 * Title, subtitle and image resource arrays are built on each call and passed together to
 * SecurityViewPagerAdapter.
 */
package br.com.fs.fslogin.ui.helper.pager;

import android.app.Activity;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.adapter.BaseViewPagerAdapter;
import br.com.fs.fslogin.ui.adapter.SecurityViewPagerAdapter;

public class TimLearningPageIndicator extends PageIndicator {

    public TimLearningPageIndicator(final Activity activity) {
        super(activity,
            R.drawable.fslogin_tim_learning_viepager_selected_indicator,
            R.drawable.fslogin_tim_learning_viewpager_non_selected_indicator);
    }

    @Override
    BaseViewPagerAdapter createAdapter() {
        // Runs inside the superclass constructor; the arrays come from methods, so nothing here
        // depends on fields that are not yet initialized.
        return new SecurityViewPagerAdapter(titleResIds(), subtitleResIds(), imageResIds());
    }

    private int[] titleResIds() {
        // The three arrays list the pages in the same order and each holds four entries, so adding
        // a page means extending all three, which also adds a dot.
        int[] todoList = new int[]{
            R.string.tim_learning_msg_login_viewpager_first_page_title,
            R.string.tim_learning_msg_login_viewpager_second_page_title,
            R.string.tim_learning_msg_login_viewpager_third_page_title,
            R.string.tim_learning_msg_login_viewpager_fourth_page_title
        };

        return todoList;
    }

    private int[] subtitleResIds() {
        int[] todoList = new int[]{
            R.string.tim_learning_msg_login_viewpager_first_page_subtitle,
            R.string.tim_learning_msg_login_viewpager_second_page_subtitle,
            R.string.tim_learning_msg_login_viewpager_third_page_subtitle,
            R.string.tim_learning_msg_login_viewpager_fourth_page_subtitle
        };

        return todoList;
    }

    private int[] imageResIds() {
        int[] mImageIds = new int[]{
            R.drawable.fslogin_tim_learning_first_img_carrossel,
            R.drawable.fslogin_tim_learning_second_img_carrossel,
            R.drawable.fslogin_tim_learning_third_img_carrossel,
            R.drawable.fslogin_tim_learning_fourth_img_carrossel
        };

        return mImageIds;
    }
}

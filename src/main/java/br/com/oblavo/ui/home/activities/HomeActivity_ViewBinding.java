/*
 * Connects HomeActivity's view fields to a root view and wires three click handlers. Each of the
 * ten fields is found by id, and a lookup throws with the field name if the view is missing or has
 * another type. The notification, settings and chat bot images also get debouncing listeners that
 * call the activity's handlers. The binding keeps those three views so that unbind can detach
 * their listeners after nulling all ten fields.
 */
package br.com.oblavo.ui.home.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.oblavo.ui.support.views.ParallaxViewPager;
import br.com.oblavo.ui.support.views.VivoHorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept here only so unbind can remove the listener; by then the activity's matching field has
   * already been set to null.
   */
  private View mSettingsView;

  private View mChatBotView;

  private View mNotificationView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.lyt_view_pager, "field 'mViewPager'", ParallaxViewPager.class);
    target.mTxtBuildDetails = Utils.findRequiredViewAsType(source, R.id.txt_build_details, "field 'mTxtBuildDetails'", TextView.class);
    // A view that carries both a field and a click handler is found once and then cast. Its
    // description names both members, so an error for a missing view points at each one that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.img_notification, "field 'mImgNotif' and method 'onNotificationClick'");
    target.mImgNotif = Utils.castView(view, R.id.img_notification, "field 'mImgNotif'", ImageView.class);
    mNotificationView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous one has
    // been reset, so a fast double tap normally calls onNotificationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNotificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_settings, "field 'mIvSetting' and method 'onSettingsClick'");
    target.mIvSetting = Utils.castView(view, R.id.img_settings, "field 'mIvSetting'", ImageView.class);
    mSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLytTabs = Utils.findRequiredViewAsType(source, R.id.lyt_tabs, "field 'mLytTabs'", LinearLayout.class);
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.lyt_tab_scroller, "field 'mHorizontalScrollView'", VivoHorizontalScrollView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.img_chatbot, "field 'mIvChatBot' and method 'onChatBotClick'");
    target.mIvChatBot = Utils.castView(view, R.id.img_chatbot, "field 'mIvChatBot'", ImageView.class);
    mChatBotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChatBotClick();
      }
    });
    target.mIvHeaderLogo = Utils.findRequiredViewAsType(source, R.id.iv_header_logo, "field 'mIvHeaderLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTxtBuildDetails = null;
    target.mImgNotif = null;
    target.mIvSetting = null;
    target.mToolbar = null;
    target.mLytTabs = null;
    target.mHorizontalScrollView = null;
    target.mCoordinatorLayout = null;
    target.mIvChatBot = null;
    target.mIvHeaderLogo = null;

    // The binding's own references to the clickable views are still set at this point. Detaching
    // the listeners here stops a later tap from reaching the activity's handlers after unbind.
    mSettingsView.setOnClickListener(null);
    mSettingsView = null;
    mChatBotView.setOnClickListener(null);
    mChatBotView = null;
    mNotificationView.setOnClickListener(null);
    mNotificationView = null;
  }
}

/*
 * Finds each view field of InterimFragment by id in its inflated layout, assigns it, and routes
 * the action button's clicks to installApplication. Creating this object happens in
 * ButterKnife.bind(this, view) in onViewCreated, so the fields are non-null from then until
 * unbind. unbind clears every field and removes the click listener.
 */
package br.com.oblavo.ui.interim.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class InterimFragment_ViewBinding implements Unbinder {
  private InterimFragment target;

  /**
   * Keeps the button apart from the fragment's mBtnInstall field so unbind can still remove its
   * listener after that field is nulled.
   */
  private View installButtonView;

  @UiThread
  public InterimFragment_ViewBinding(final InterimFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.txt_interim_title, "field 'mToolBarTitle'", GothamTextView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImageLayout'", RelativeLayout.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.text_feature_name, "field 'mTxtTitle'", TextView.class);
    target.mTxtAvailableMessage = Utils.findRequiredViewAsType(source, R.id.txtview_feature_detail, "field 'mTxtAvailableMessage'", TextView.class);
    // The view is looked up once and then cast, because the same instance feeds both the field and
    // the click listener. The description names both, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.button_feature_action, "field 'mBtnInstall' and method 'installApplication'");
    target.mBtnInstall = Utils.castView(view, R.id.button_feature_action, "field 'mBtnInstall'", Button.class);
    installButtonView = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a rapid double
    // tap calls installApplication once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installApplication();
      }
    });
    target.mTxtfeatureTitle = Utils.findRequiredViewAsType(source, R.id.txt_feature_title, "field 'mTxtfeatureTitle'", TextView.class);
    target.mTxtfeatureDetail = Utils.findRequiredViewAsType(source, R.id.txt_feature_detail, "field 'mTxtfeatureDetail'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.initerim_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mImgCenter = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'mImgCenter'", ImageView.class);
    target.mImgSmall = Utils.findRequiredViewAsType(source, R.id.small_img, "field 'mImgSmall'", ImageView.class);
  }

  @Override
  public void unbind() {
    InterimFragment target = this.target;
    // A null target means unbind already ran, and a second call fails here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolBarTitle = null;
    target.mAppBar = null;
    target.mImageLayout = null;
    target.mTxtTitle = null;
    target.mTxtAvailableMessage = null;
    target.mBtnInstall = null;
    target.mTxtfeatureTitle = null;
    target.mTxtfeatureDetail = null;
    target.mRecyclerView = null;
    target.mImgCenter = null;
    target.mImgSmall = null;

    // Removing the listener stops the button from holding a reference to the fragment through the
    // anonymous listener.
    installButtonView.setOnClickListener(null);
    installButtonView = null;

    this.target = null;
  }
}

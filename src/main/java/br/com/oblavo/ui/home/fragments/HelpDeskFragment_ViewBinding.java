/*
 * Connects a HelpDeskFragment to its inflated view. The constructor assigns the six view fields by
 * id and hooks the action button to onButtonClick, keeping a reference to that button so unbind
 * can detach its listener. unbind nulls each field and the listener, and it may run only once.
 */
package br.com.oblavo.ui.home.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class HelpDeskFragment_ViewBinding implements Unbinder {
  private HelpDeskFragment target;

  private View mBtnManageView;

  @UiThread
  public HelpDeskFragment_ViewBinding(final HelpDeskFragment target, View source) {
    this.target = target;

    target.mTxtFeatureDesc = Utils.findRequiredViewAsType(source, R.id.txtview_feature_detail, "field 'mTxtFeatureDesc'", GothamTextView.class);
    target.mTxtFeatureTitle = Utils.findRequiredViewAsType(source, R.id.text_feature_name, "field 'mTxtFeatureTitle'", GothamTextView.class);
    View view;
    // One lookup serves both the field and the click method, so the description names both. The
    // view is then cast to GothamButton as a separate step.
    view = Utils.findRequiredView(source, R.id.button_feature_action, "field 'mBtnManage' and method 'onButtonClick'");
    target.mBtnManage = Utils.castView(view, R.id.button_feature_action, "field 'mBtnManage'", GothamButton.class);
    mBtnManageView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one is handled, so quick
    // repeated taps reach onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    target.mSepLine = Utils.findRequiredView(source, R.id.view_seperator_line_app_details, "field 'mSepLine'");
    target.mIvCenter = Utils.findRequiredViewAsType(source, R.id.iv_center_help, "field 'mIvCenter'", ImageView.class);
    target.mIvCenterTim = Utils.findRequiredViewAsType(source, R.id.iv_center_tim, "field 'mIvCenterTim'", ImageView.class);
  }

  @Override
  public void unbind() {
    HelpDeskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtFeatureDesc = null;
    target.mTxtFeatureTitle = null;
    target.mBtnManage = null;
    target.mSepLine = null;
    target.mIvCenter = null;
    target.mIvCenterTim = null;

    // Removing the listener stops the button from calling into a fragment whose fields are now
    // null.
    mBtnManageView.setOnClickListener(null);
    mBtnManageView = null;
  }
}

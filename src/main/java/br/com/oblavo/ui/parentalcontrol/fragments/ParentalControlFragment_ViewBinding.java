/*
 * Connects the fragment's annotated fields to views in the inflated root and forwards clicks on
 * the action button to onButtonClick. The constructor runs once per bind, and every lookup is
 * required, so a missing id or a wrong view type throws at bind time. unbind nulls the fields,
 * detaches the click listener and may be called only once.
 */
package br.com.oblavo.ui.parentalcontrol.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ParentalControlFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  private ParentalControlFragment target;

  /**
   * Keeps the button so unbind can remove its click listener.
   */
  private View view2131361952;

  @UiThread
  public ParentalControlFragment_ViewBinding(final ParentalControlFragment target, View source) {
    this.target = target;

    View view;
    target.mTxtFeatureDesc = Utils.findRequiredViewAsType(source, R.id.txtview_feature_detail, "field 'mTxtFeatureDesc'", GothamTextView.class);
    target.mTxtFeatureTitle = Utils.findRequiredViewAsType(source, R.id.text_feature_name, "field 'mTxtFeatureTitle'", GothamTextView.class);
    // A single lookup serves both the mBtnManage field and the onButtonClick handler; the string
    // only labels the error message.
    view = Utils.findRequiredView(source, R.id.button_feature_action, "field 'mBtnManage' and method 'onButtonClick'");
    target.mBtnManage = Utils.castView(view, R.id.button_feature_action, "field 'mBtnManage'", GothamButton.class);
    view2131361952 = view;
    // The debouncing listener ignores rapid repeat clicks before calling onButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick();
      }
    });
    target.mIvCenter = Utils.findRequiredViewAsType(source, R.id.iv_center_parental, "field 'mIvCenter'", ImageView.class);
    target.mIvCenterTim  = Utils.findRequiredViewAsType(source, R.id.iv_center_tim, "field 'mIvCenterTim'", ImageView.class);
    target.mSepLine = Utils.findRequiredView(source, R.id.view_seperator_line_app_details, "field 'mSepLine'");
  }

  @Override
  public void unbind() {
    ParentalControlFragment target = this.target;
    // A second unbind throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtFeatureDesc = null;
    target.mTxtFeatureTitle = null;
    target.mBtnManage = null;
    target.mIvCenter = null;
    target.mIvCenterTim = null;
    target.mSepLine = null;

    // Removing the listener drops the button's reference to the fragment.
    view2131361952.setOnClickListener(null);
    view2131361952 = null;
  }
}

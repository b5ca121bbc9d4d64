/*
 * Connects a ProfilePictureFragment to the views of its inflated layout. The constructor looks up
 * required views by id and stores the typed ones in the fragment's fields. It attaches debounced
 * click listeners that forward taps to continueProfilePicture, openDialog and skipProfilePicture,
 * and keeps each clicked view in a private field so the listener can be detached later. unbind
 * clears the fragment's view fields, the listeners and finally the target, so it can succeed only
 * once.
 */
package br.com.oblavo.ui.onboarding.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ProfilePictureFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here means the bindings were already released, which is what
   * the guard in unbind checks.
   */
  private ProfilePictureFragment target;

  private View continueButtonView;

  private View profilePicLayoutView;

  private View skipTextView;

  @UiThread
  public ProfilePictureFragment_ViewBinding(final ProfilePictureFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredView family throws when the id is missing from source, and the
    // description string names the field in that error.
    target.mIvProfilePic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'mIvProfilePic'", ImageView.class);
    target.mIvBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'mIvBtn'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mContinueBtn' and method 'continueProfilePicture'");
    target.mContinueBtn = Utils.castView(view, R.id.btn_continue, "field 'mContinueBtn'", GothamButton.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueProfilePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_profile_pic, "field 'mLytProfilePic' and method 'openDialog'");
    target.mLytProfilePic = Utils.castView(view, R.id.lyt_profile_pic, "field 'mLytProfilePic'", RelativeLayout.class);
    profilePicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialog();
      }
    });
    // The skip view gets only a click handler and no fragment field, so it is kept solely to
    // detach that listener in unbind.
    view = Utils.findRequiredView(source, R.id.txt_skip, "method 'skipProfilePicture'");
    skipTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipProfilePicture();
      }
    });
  }

  @Override
  public void unbind() {
    ProfilePictureFragment target = this.target;
    // A second unbind call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvProfilePic = null;
    target.mIvBtn = null;
    target.mContinueBtn = null;
    target.mLytProfilePic = null;

    // Removing each listener drops the anonymous handler's reference to the fragment, so the views
    // no longer call into it after unbinding.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    profilePicLayoutView.setOnClickListener(null);
    profilePicLayoutView = null;
    skipTextView.setOnClickListener(null);
    skipTextView = null;
    this.target = null;
  }
}

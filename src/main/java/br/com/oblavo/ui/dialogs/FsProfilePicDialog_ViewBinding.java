/*
 * Binds FsProfilePicDialog to its layout. Each of the three option views is looked up once by id,
 * stored in its dialog field and given a debounced click listener that calls uploadPic, takePic or
 * removePic. The three stored View fields keep those same references so unbind can detach the
 * listeners. unbind nulls the target first, so any second call throws IllegalStateException.
 */
package br.com.oblavo.ui.dialogs;

import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class FsProfilePicDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled; null after unbind.
   */
  private FsProfilePicDialog target;

  private View view2131363043;

  private View view2131363027;

  private View view2131363016;

  @UiThread
  public FsProfilePicDialog_ViewBinding(FsProfilePicDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_upload_pic, "field 'mTxtUploadPic' and method 'uploadPic'");
    target.mTxtUploadPic = Utils.castView(view, R.id.txt_upload_pic, "field 'mTxtUploadPic'", GothamTextView.class);
    view2131363043 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap normally
    // runs uploadPic only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_take_pic, "field 'mTxtTakePic' and method 'takePic'");
    target.mTxtTakePic = Utils.castView(view, R.id.txt_take_pic, "field 'mTxtTakePic'", GothamTextView.class);
    view2131363027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePic();
      }
    });
    // The remove view is found and wired even when initView hides it with GONE; a view in that
    // state receives no taps.
    view = Utils.findRequiredView(source, R.id.txt_remove_pic, "field 'mTxtRemovePic' and method 'removePic'");
    target.mTxtRemovePic = Utils.castView(view, R.id.txt_remove_pic, "field 'mTxtRemovePic'", GothamTextView.class);
    view2131363016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removePic();
      }
    });
  }

  @Override
  public void unbind() {
    FsProfilePicDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtUploadPic = null;
    target.mTxtTakePic = null;
    target.mTxtRemovePic = null;

    // Detaching each listener releases the anonymous listener objects, which hold the dialog.
    view2131363043.setOnClickListener(null);
    view2131363043 = null;
    view2131363027.setOnClickListener(null);
    view2131363027 = null;
    view2131363016.setOnClickListener(null);
    view2131363016 = null;
  }
}

/*
 * Connects an FsErrorDialog to its six inflated views by id and, in unbind, sets those fields back
 * to null. No click listener is installed here, since the dialog wires its OK view itself. The
 * class is generic and non-final, so a binding for a dialog subclass can extend it.
 */
package br.com.oblavo.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FsErrorDialog_ViewBinding<T extends FsErrorDialog> implements Unbinder {
  protected T target;

  @UiThread
  public FsErrorDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the inflated layout with the given view type.
    target.dialogErrorContainer = Utils.findRequiredViewAsType(source, R.id.dialog_error_container, "field 'dialogErrorContainer'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.dialog_error_image, "field 'imageView'", ImageView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", GothamTextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", GothamTextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", GothamTextView.class);
    target.confirmation = Utils.findRequiredViewAsType(source, R.id.txt_confirmation, "field 'confirmation'", GothamTextView.class);
  }

  /**
   * Subclasses that override unbind must call this one; calling it twice throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogErrorContainer = null;
    target.imageView = null;
    target.txtCode = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.confirmation = null;

    this.target = null;
  }
}

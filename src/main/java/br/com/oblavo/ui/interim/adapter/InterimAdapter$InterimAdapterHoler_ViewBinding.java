/*
 * Binds the image and name views of one list row to an InterimAdapterHoler's fields, and clears
 * them again in unbind. The target field doubles as a state flag: it is null after unbind, so a
 * second unbind throws IllegalStateException.
 */
package br.com.oblavo.ui.interim.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InterimAdapter$InterimAdapterHoler_ViewBinding<T extends InterimAdapter.InterimAdapterHoler> implements Unbinder {
  protected T target;

  @UiThread
  public InterimAdapter$InterimAdapterHoler_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when source lacks the id or the view has a different type.
    target.featureImage = Utils.findRequiredViewAsType(source, R.id.feature_image, "field 'featureImage'", ImageView.class);
    target.featureNmae = Utils.findRequiredViewAsType(source, R.id.feature_name, "field 'featureNmae'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.featureImage = null;
    target.featureNmae = null;

    this.target = null;
  }
}

/*
 * Connects a NotificationViewHolder to the four views of one item row: the constructor looks up
 * each view by id under source and stores it in the holder, and unbind reverses that, after which
 * this binding cannot be used again.
 */
package br.com.oblavo.ui.notification.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationAdapter$NotificationViewHolder_ViewBinding<T extends NotificationAdapter.NotificationViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NotificationAdapter$NotificationViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name goes into that error message.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_notify_icon, "field 'mIcon'", ImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_notify_title, "field 'mTxtTitle'", GothamTextView.class);
    target.mTxtDesc = Utils.findRequiredViewAsType(source, R.id.txt_notify_desc, "field 'mTxtDesc'", GothamTextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTxtTitle = null;
    target.mTxtDesc = null;
    target.mCardView = null;

    this.target = null;
  }
}

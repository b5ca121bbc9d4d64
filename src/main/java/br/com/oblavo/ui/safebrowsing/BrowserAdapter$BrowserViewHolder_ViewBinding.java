/*
 * Binds the views of one browser row to a BrowserViewHolder and routes two kinds of events to it.
 * A click on the install button calls btnInstall, and any change of the status switch calls
 * onCheckedChangeListener. The constructor keeps the two views that got listeners so unbind can
 * detach those listeners after nulling the holder's fields. The class is open and generic over the
 * holder type, and any override of unbind must still call it.
 */
package br.com.oblavo.ui.safebrowsing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BrowserAdapter$BrowserViewHolder_ViewBinding<T extends BrowserAdapter.BrowserViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view, after the holder's own reference
   * has been nulled.
   */
  private View btnInstallView;

  private View swStatusView;

  @UiThread
  public BrowserAdapter$BrowserViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIv'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", GothamTextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescription'", GothamTextView.
            class);
    // Looked up once as a plain View and then cast, because the same view both fills a field and
    // receives a listener.
    view = Utils.findRequiredView(source, R.id.btn_not_installed, "field 'mBtnInstall' and method 'btnInstall'");
    target.mBtnInstall = Utils.castView(view, R.id.btn_not_installed, "field 'mBtnInstall'", GothamButton.class);
    btnInstallView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the next posted
    // frame, so a quick double tap reaches btnInstall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnInstall();
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_status, "field 'mSwStatus' and method 'onCheckedChangeListener'");
    target.mSwStatus = Utils.castView(view, R.id.sw_status, "field 'mSwStatus'", Switch.class);
    swStatusView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The switch arguments are dropped; the holder reads the state from mSwStatus itself.
        target.onCheckedChangeListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mBtnInstall = null;
    target.mSwStatus = null;

    // Removing the listeners stops the views from holding the anonymous classes and, through them,
    // the holder.
    btnInstallView.setOnClickListener(null);
    btnInstallView = null;
    ((CompoundButton) swStatusView).setOnCheckedChangeListener(null);
    swStatusView = null;
    this.target = null;
  }
}

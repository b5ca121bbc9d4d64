/*
 * Connects NotificationFragment to its views and click handlers: the constructor finds the
 * toolbar, clear action, list and empty-state layout under source, assigns them to the fragment's
 * fields and attaches click listeners to the first two; unbind clears the fields and listeners and
 * leaves the binding unusable.
 */
package br.com.oblavo.ui.notification.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  /**
   * Kept only so that unbind can detach the listeners from the same views.
   */
  private View defaultToolbarView;
  private View toolbarActionView;

  @UiThread
  public NotificationFragment_ViewBinding(final NotificationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.default_toolbar, "field 'mToolBar' and method 'onBackArrowPress'");
    target.mToolBar = Utils.castView(view, R.id.default_toolbar, "field 'mToolBar'", Toolbar.class);
    defaultToolbarView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run onBackArrowPress or onClearItems twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_action, "field 'mClearItems' and method 'onClearItems'");
    target.mClearItems = Utils.castView(view, R.id.toolbar_action, "field 'mClearItems'", GothamTextView.class);
    toolbarActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearItems();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_notifications, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyNotification = Utils.findRequiredViewAsType(source, R.id.layout_empty_notification, "field 'mEmptyNotification'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mClearItems = null;
    target.mRecyclerView = null;
    target.mEmptyNotification = null;

    // Removing the listeners stops clicks on views that still exist from reaching a fragment whose
    // fields are now null.
    defaultToolbarView.setOnClickListener(null);
    defaultToolbarView = null;
    toolbarActionView.setOnClickListener(null);
    toolbarActionView = null;

    this.target = null;
  }
}

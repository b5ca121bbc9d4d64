/*
 * Attaches a SettingsFragment to its layout. The constructor fills listAppSettings and toolbar,
 * throwing if either view is missing or has another type, and sends debounced clicks on
 * img_back_arrow to onBackArrowClick. unbind reverses this and throws if called twice.
 */
package br.com.oblavo.ui.settings.fragments.settings;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Only the back arrow view is kept, because it is the one view whose listener unbind must
   * remove; the fragment has no field for it.
   */
  private View view2131362275;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    target.listAppSettings = Utils.findRequiredViewAsType(source, R.id.list_settings, "field 'listAppSettings'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'toolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, R.id.img_back_arrow, "method 'onBackArrowClick'");
    view2131362275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listAppSettings = null;
    target.toolbar = null;

    view2131362275.setOnClickListener(null);
    view2131362275 = null;

    this.target = null;
  }
}

/*
 * Binds a WhiteListFragment's views from a root view. It fills the required RecyclerView field and
 * sends clicks on the add button to addWhiteListUrl through a debouncing listener. unbind then
 * releases the field and the listener, and it can succeed only once.
 */
package br.com.oblavo.ui.safebrowsing;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class WhiteListFragment_ViewBinding implements Unbinder {
  private WhiteListFragment target;

  private View btnAddUrl;

  @UiThread
  public WhiteListFragment_ViewBinding(final WhiteListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or has the wrong type, and the quoted
    // text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_white_list, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_url, "method 'addWhiteListUrl'");
    btnAddUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addWhiteListUrl();
      }
    });
  }

  @Override
  public void unbind() {
    WhiteListFragment target = this.target;
    // A second unbind fails here, before it can touch fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    btnAddUrl.setOnClickListener(null);
    btnAddUrl = null;
  }
}

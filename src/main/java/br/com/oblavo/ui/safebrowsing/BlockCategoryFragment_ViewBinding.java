/*
 * Binds the fragment's RecyclerView field to the view with id rv_block_category, and clears it
 * again on unbind. The lookup throws if that view is missing or is not a RecyclerView.
 */
package br.com.oblavo.ui.safebrowsing;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class BlockCategoryFragment_ViewBinding implements Unbinder {
  private BlockCategoryFragment target;

  @UiThread
  public BlockCategoryFragment_ViewBinding(BlockCategoryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_block_category, "field 'mRecyclerView'", RecyclerView.
            class);
  }

  @Override
  public void unbind() {
    BlockCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.mRecyclerView = null;
  }
}

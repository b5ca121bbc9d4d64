/*
 * Wires the three views of one block-category row into a BlockCategoriesViewHolder, and clears
 * them again on unbind. The constructor looks up each view by id in the inflated row and casts it
 * to its type. unbind nulls the same fields so the holder stops referencing those views, and it
 * can succeed only once per binding.
 */
package br.com.oblavo.ui.safebrowsing;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.oblavo.R;
import br.com.oblavo.ui.support.views.FsSwitch;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class BlockCategoriesAdapter$BlockCategoriesViewHolder_ViewBinding implements Unbinder {
  private BlockCategoriesAdapter.BlockCategoriesViewHolder target;

  @UiThread
  public BlockCategoriesAdapter$BlockCategoriesViewHolder_ViewBinding(BlockCategoriesAdapter.BlockCategoriesViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the row layout must contain all three ids.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.lyt_block_category, "field 'mRoot'", RelativeLayout.class);
    target.mTxtBlockTitle = Utils.findRequiredViewAsType(source, R.id.txt_block_title, "field 'mTxtBlockTitle'", GothamTextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.switch_block_status, "field 'mStatus'", FsSwitch.class);
  }

  @Override
  public void unbind() {
    BlockCategoriesAdapter.BlockCategoriesViewHolder target = this.target;
    // A second call finds target already null and throws, so a binding must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTxtBlockTitle = null;
    target.mStatus = null;
  }
}

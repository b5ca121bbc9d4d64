/*
 * Plugs a listener into ItemTouchHelper so that swiping a RecyclerView row toward the start edge
 * reports that row's adapter position to the listener. Long-press dragging is off and moves are
 * refused, so the swipe is the only gesture acted on.
 */
package br.com.oblavo.ui.support.views;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import br.com.oblavo.ui.listeners.RecyclerViewSwipeListener;

public class RecyclerViewSwipeHelper extends ItemTouchHelper.Callback {
    private final RecyclerViewSwipeListener mAdapter;

    public RecyclerViewSwipeHelper(RecyclerViewSwipeListener adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        mAdapter.onLeftSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // START is the left edge in left-to-right layouts and the right edge in right-to-left
        // ones, so the swipe direction follows layout direction.
        int swipe = ItemTouchHelper.START;
        return makeMovementFlags(drag, swipe);
    }
}

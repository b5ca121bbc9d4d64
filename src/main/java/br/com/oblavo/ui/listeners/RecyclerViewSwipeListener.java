/*
 * Callback fired with the adapter position of a row swiped to the left.
 */
package br.com.oblavo.ui.listeners;

public interface RecyclerViewSwipeListener {
    void onLeftSwipe(int position);
}

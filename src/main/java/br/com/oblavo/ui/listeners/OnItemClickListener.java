/*
 * Callback for a tapped list item, passing its position, the item and its row view.
 */
package br.com.oblavo.ui.listeners;

import android.view.View;

public interface OnItemClickListener<E> {
    void onItemClicked(int position, E item, View itemView);
}

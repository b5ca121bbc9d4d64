/*
 * Callback reporting a list item's position, the item and its new checked state.
 */
package br.com.oblavo.ui.listeners;

public interface OnItemCheckedChangeListener<E> {
    void onItemCheckedChange(int position, E item, boolean isChecked);
}

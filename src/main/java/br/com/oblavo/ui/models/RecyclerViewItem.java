/*
 * Base list entry carrying an int type, e.g. ITEM or FOOTER, fixed at construction.
 */
package br.com.oblavo.ui.models;

public abstract class RecyclerViewItem {
	public static final int ITEM = 0;
	public static final int FOOTER = 1;
	private int type;

	public RecyclerViewItem(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}

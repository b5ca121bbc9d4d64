/*
 * Forwards long clicks to the SafeEditText's registered listener, if there is one, and always
 * returns true, so the view treats every long click as consumed.
 */
package norsavia.core;

import android.view.View;

import com.norsavia.secureinput.widget.SafeEditText;

public final class SafeEditTextLongClickListener implements View.OnLongClickListener {
	private SafeEditText editText;
	
	public SafeEditTextLongClickListener(SafeEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onLongClick(View view) {
		
		if(SafeEditText.peekLongClickListener(editText) != null){
			SafeEditText.peekLongClickListener(editText).onLongClick(view);
		}
		
		return true;
	}

	
}

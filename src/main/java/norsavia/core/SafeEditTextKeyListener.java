/*
 * Forwards key events to the listener registered on the SafeEditText and returns its result. With
 * no listener registered, the event is reported as not handled.
 */
package norsavia.core;

import android.view.KeyEvent;
import android.view.View;

import com.norsavia.secureinput.widget.SafeEditText;

public final class SafeEditTextKeyListener implements View.OnKeyListener {

	private SafeEditText editText;

	public SafeEditTextKeyListener(SafeEditText editText){
		this.editText = editText;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean didFinal = false;
		if(SafeEditText.peekKeyListener(editText) != null){
			didFinal = SafeEditText.peekKeyListener(editText).onKey(view, keyCode, event);
		}
		return didFinal;
	}

}

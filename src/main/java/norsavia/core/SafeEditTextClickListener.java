/*
 * On a click, opens the secure keyboard if the field has focus and the keyboard is not already
 * shown. It then forwards the click to the field's own click listener when one is registered.
 */
package norsavia.core;

import android.view.View;

import com.norsavia.secureinput.widget.SafeEditText;

public final class SafeEditTextClickListener implements View.OnClickListener {
	private SafeEditText editText;
	
	public SafeEditTextClickListener(SafeEditText aSafeEditText) {
		editText = aSafeEditText;
	}
	
	@Override
	public void onClick(View view) {
		
		if(editText.hasFocus()){
			if(!SafeEditText.peekKeyboard(editText).shown){
				editText.showSecureKeyboard();
			}
		}
	
		if(SafeEditText.peekClickListener(editText) != null){
			SafeEditText.peekClickListener(editText).onClick(view);
		}
	}
}

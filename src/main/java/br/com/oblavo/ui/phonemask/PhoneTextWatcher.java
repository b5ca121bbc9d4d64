package br.com.oblavo.ui.phonemask;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Applies the "(##) #####-####" mask while the user types, then reports validity to
 * eventValidator.
 */
public final class PhoneTextWatcher implements TextWatcher {
	
	private static final char[] NINE_DIGITS_PHONE = "(##) #####-####".toCharArray();
    /**
     * Caps the field at the mask length of 15 characters.
     */
    private static final InputFilter[] NINE_DIGITS_FILTER = new InputFilter[]{new InputFilter.LengthFilter(NINE_DIGITS_PHONE.length)};
	
	private final PhoneValidator.ParcialResult parcialResult = new PhoneValidator.ParcialResult();
	
	private PhoneValidator phoneValidator;
	
	private EventValidator eventValidator;
	
	/**
	 * Fields. 
	 */
	
	private boolean internalChange = false;
	
	private int previousLength = 0;
		
	/**
	 * Constructors.
	 */
	
	public PhoneTextWatcher(EventValidator eventValidator, Context context) {
		this.phoneValidator = PhoneValidator.getInstance(context);
		setEventValidator(eventValidator);
	}
	
	/**
	 * Methods that have Override Directly. 
	 */
	
	@Override
	public void afterTextChanged(Editable edit) {
		// The watcher's own replace fires this callback again, and this flag stops that recursion.
		if (isInternalChange()) {
            return;
        }
		
		// Filter Input to NINE DIGITS FORMAT.
		edit.setFilters(NINE_DIGITS_FILTER);
		
		StringBuilder newText = treatCharacterAdditionAndRemoval(edit, NINE_DIGITS_PHONE);
		
		updateText(phoneValidator, parcialResult, edit, newText);
	}
	
	@Override
	public void beforeTextChanged(CharSequence text, int start, int before, int count) {
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		
	}
	
	/**
	 * Methods that can have Override.
	 */
	
	/**
	 * @return true if the text got shorter since the last update.
	 */
	protected boolean isDeletedCharacter(Editable edit) {
		// The text is compared with the length this watcher last wrote, so a shorter text means
		// the user deleted something.
		return (previousLength > edit.length()) ? true : false;
	}
	
	protected void updateText(PhoneValidator validator, PhoneValidator.ParcialResult parcialResult, Editable edit, StringBuilder newText) {
		// The length is stored before replace, so the next user edit is compared with the masked
		// text.
		previousLength = newText.length();
		
		// This must stay set until validation ends, because the replace below re-enters
		// afterTextChanged.
		internalChange = true;
		
		// Replace the new text into the edit object
		edit.replace(0, edit.length(), newText, 0, newText.length());
		
		// The cursor moves to the end only when the edit kept the new text unchanged.
		if (newText.toString().equals(edit.toString())) {
			Selection.setSelection(edit, newText.length());
		}
		
		makeValidation(validator, parcialResult, edit);
		
		internalChange = false;
	}
	
	protected void makeValidation(PhoneValidator validator, PhoneValidator.ParcialResult parcialResult, Editable edit) {
		
		// validator can be null.
		if (validator == null) {
			return;
		}
		
		// eventValidator can be null. When this is true the isValid validation just happen. 
		if (eventValidator == null) {
			// Without a listener only isValid(String) runs, and its result is ignored.
			validator.isValid(edit.toString());
			return;
		}
		
		// check the number to spect of the validator rules. 
		validator.isValid(edit, parcialResult);
		
		// edit is empty?
		if (edit.toString().length() == 0) {
			eventValidator.isEmpty(edit.toString());
		// check if the number have a parcially valid state.					
		}	else if (!parcialResult.isParciallyValid()) {
      eventValidator.invalid(edit.toString(), parcialResult.getMessage());
		// number have a parcially valid state, but it's not complete.
		}	else if (! parcialResult.isValid()){
			eventValidator.partiallyValid(edit.toString(), parcialResult.getMessage());
		// number is complety valid
		} else {
      eventValidator.completelyValid(edit.toString());
		}
	}
	
	protected StringBuilder treatCharacterAdditionAndRemoval(Editable edit, char[] mask) {
		
		StringBuilder builder = (isDeletedCharacter(edit)) ? 
				treatCharacterRemoval(edit, mask) :
				treatCharacterAddition(edit, mask);
				
		return builder;
	}
	
	/**
	 * Auxiliar Methods.
	 */
	
	private StringBuilder treatCharacterAddition(Editable edit, char[] mask) {
		return loadMask(edit.toString(), mask);
	}
	
	private StringBuilder treatCharacterRemoval(Editable edit, char[] mask) {
		StringBuilder newText = new StringBuilder(edit);
		
		// A literal at the mask position of the current length (or at the last position, if the
		// text is longer) means the user deleted a mask literal. In that case the digit before it
		// is removed too. For example, deleting "-" from "(11) 99999-" gives "(11) 9999".
		boolean removeAll = mask[((mask.length > edit.length()) ? edit.length() : mask.length - 1)] != '#';
		
		// Find out if will erase any regular char besides # or if the text is empty.
		if (removeAll) {
			boolean removedNumber = false;
			
			// while the text not do not presents a regular char or have any text.
			while (newText.length() > 0 && !removedNumber) {
				removedNumber = mask[newText.length() - 1] == '#';
				
				newText.deleteCharAt(newText.length() - 1);
			}
		}
		
		// remove all of regular chars
		while (newText.length() > 0 && mask[newText.length() - 1] != '#') {
			newText.deleteCharAt(newText.length() - 1);
		}
		
		// load the new State of the field with mask
		newText = loadMask(newText.toString(), mask);
				
		return newText;
	}
	
	/**
	 * Returns an empty builder when there are no digits, and digits beyond the 11 mask slots are
	 * dropped. Literals that follow the last digit are still appended, so "11" becomes "(11) ".
	 */
	private StringBuilder loadMask(String text, char[] mask) {
		StringBuilder newText = new StringBuilder();
		
		String onlyDigits = PhoneFormater.PATTERN_ONLY_NUMBERS.matcher(text).replaceAll("");
		
		if (onlyDigits.length() > 0) {
			
			int processedDigits = 0;
			
			for (int i = 0; i < mask.length; i++) {
				char maskMarker = mask[i];
				
				if (maskMarker != '#') {
					newText.append(maskMarker);
					continue;
				}
				
				if (processedDigits >= onlyDigits.length()) {
					break;
				}
				
				newText.append(onlyDigits.charAt(processedDigits));
				processedDigits++;
			}
		}

		// Return like a StringBuilder to concatenate many string
		return newText;
	}
	
	/**
	 * Accessors. 
	 */
	
	public boolean isInternalChange() {
		return internalChange;
	}

    @SuppressWarnings("unchecked")
	public <T extends EventValidator>T getEventValidator() {
		return (T) this.eventValidator;
	}

	public void setEventValidator(EventValidator eventValidator) {
		this.eventValidator = eventValidator;
	}
}

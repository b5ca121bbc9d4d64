/*
 * Connects a phone EditText to a PhoneTextWatcher and keeps the latest validation outcome.
 * setupWatcher builds a PhoneValidationEvent and passes it, with the Context, to a new
 * TextWatcher. The watcher is returned but not registered on the EditText here. The event's
 * EventValidator callbacks show or hide an optional error box and record validity, which
 * isPhoneNumberValid reads back, so setupWatcher must run first.
 */
package br.com.oblavo.ui.models;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.oblavo.ui.phonemask.EventValidator;
import br.com.oblavo.ui.phonemask.PhoneTextWatcher;
import br.com.oblavo.ui.phonemask.PhoneValidator;

@SuppressWarnings("unused")
public class PhoneWatcher {
	private Context context;
	private PhoneValidationEvent phoneValidationEvent;

	/**
	 * Blocks construction without a Context.
	 */
	private PhoneWatcher() {
	}

	public PhoneWatcher(Context context) {
		this.context = context;
	}

	/**
	 * Each call replaces the stored event, so isPhoneNumberValid reflects only the most recently
	 * set-up field.
	 */
	public TextWatcher setupWatcher(EditText phoneNumberEditText) {
		phoneValidationEvent = new PhoneValidationEvent(phoneNumberEditText);
		return new PhoneTextWatcher(phoneValidationEvent, context);
	}

	public TextWatcher setupWatcher(FrameLayout frameLayoutHolder,
			EditText phoneNumberEditText, TextView errorTextView) {
		phoneValidationEvent = new PhoneValidationEvent(frameLayoutHolder,
				phoneNumberEditText, errorTextView);
		return new PhoneTextWatcher(phoneValidationEvent, context);
	}

	/**
	 * Throws NullPointerException before any setupWatcher call, since phoneValidationEvent is
	 * still null then.
	 */
	public boolean isPhoneNumberValid() {
		return phoneValidationEvent.isPhoneNumberValid();
	}

	public static class PhoneValidationEvent implements EventValidator {
		private FrameLayout frameLayout;
		private TextView textView;
		private EditText editTextInput;
		/**
		 * Starts true, so an untouched field counts as valid.
		 */
		private boolean isPhoneNumberValid = true;

		public PhoneValidationEvent(EditText editTextInput) {
			this.editTextInput = editTextInput;
		}

		public PhoneValidationEvent(FrameLayout frameLayout,
				EditText editTextInput, TextView textView) {
			this.frameLayout = frameLayout;
			this.editTextInput = editTextInput;
			this.textView = textView;
		}

		@Override
		public void invalid(String phone, String message) {
			// With the one-argument constructor, frameLayout and textView are null, so every
			// callback only updates the flag.
			if (frameLayout == null) {
				// Set up without an error box, so only the state is kept.
			} else if (message
					.equals(PhoneValidator.PHONE_NUMBER_MUST_HAVE_ELEVEN_DIGITS)) {
				// The eleven-digit message hides the error box instead of showing it, yet the
				// number is still marked invalid below.
				frameLayout.setVisibility(View.GONE);
			} else {
				frameLayout.setVisibility(View.VISIBLE);
				textView.setText(message);
			}
			isPhoneNumberValid = false;
		}

		@Override
		public void partiallyValid(String phone, String message) {
			// Shows the message but still marks the number invalid, so a partial entry fails
			// isPhoneNumberValid.
			if (frameLayout != null) {
				frameLayout.setVisibility(View.VISIBLE);
				textView.setText(message);
			}
			isPhoneNumberValid = false;
		}

		@Override
		public void completelyValid(String phone) {
			if (frameLayout != null) {
				frameLayout.setVisibility(View.GONE);
			}
			isPhoneNumberValid = true;
		}

		@Override
		public void isEmpty(String phone) {
			// An empty field hides the error and counts as valid, exactly like completelyValid.
			if (frameLayout != null) {
				frameLayout.setVisibility(View.GONE);
			}
			isPhoneNumberValid = true;
		}

		public boolean isPhoneNumberValid() {
			return isPhoneNumberValid;
		}

	}

}

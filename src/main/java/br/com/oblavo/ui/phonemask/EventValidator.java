/*
 * Callbacks reporting whether phone text is empty, invalid, partial or complete.
 */
package br.com.oblavo.ui.phonemask;

public interface EventValidator {

	void isEmpty(String text);
	
	void invalid(String text, String message);

	void partiallyValid(String text, String message);

	void completelyValid(String text);
	
}

/*
 * Formats typed text into the phone mask "(##) #####-####" and reports validation state.
 * afterTextChanged caps the length at the mask's 15 characters and reformats, trimming back on
 * deletion or else remasking all digits. It then writes the result into the same Editable,
 * validates it through ConfigManager and notifies the listener. selfChanging blocks the callback
 * that its own write triggers, and previousLength holds the last formatted length so that the next
 * edit can be classed as a deletion.
 */
package br.com.fs.fslogin.ui.mask;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;

public final class PhoneMaskWatcher implements TextWatcher {

    private static final InputFilter[] lengthFilters;
    private static final char[] maskChars = "(##) #####-####".toCharArray();

    static {
        lengthFilters = new InputFilter[]{new InputFilter.LengthFilter(maskChars.length)};
    }

    private final ConfigManager.Unmasker unmasker = new ConfigManager.Unmasker();
    private MaskInputListener listener;
    private ConfigManager validator;
    private boolean selfChanging = false;
    private int previousLength = 0;

    public PhoneMaskWatcher(final MaskInputListener listener, final Context context) {
        this.validator = ConfigManager.create(context);
        setListener(listener);
    }

    protected StringBuilder formatDigits(final Editable text, final char[] mask) {
        if (isDeleting(text)) {
            return trimToMask(text, mask);
        } else {
            return formatAll(text, mask);
        }
    }

    private StringBuilder formatAll(final Editable text, final char[] mask) {
        String input = text.toString();

        return maskDigits(input, mask);
    }

    private StringBuilder trimToMask(final Editable text, final char[] mask) {
        int nextMaskCharPosition = 0;
        StringBuilder formatted = new StringBuilder(text);

        // when the mask char at the end is not a digit slot, delete back through the last digit slot
        if (mask[mask.length > text.length() ? text.length() : (mask.length - 1)] != '#') {
            // Example: "(11) " shortened to "(11)" checks mask[4], a space, so this loop deletes
            // ")" and then the digit at the slot at index 2, leaving "(1"; deleting a separator
            // therefore also removes the digit before it.
            while (formatted.length() > 0 && nextMaskCharPosition == 0) {
                nextMaskCharPosition = mask[formatted.length() - 1] == '#' ? 1 : 0;
                formatted.deleteCharAt(formatted.length() - 1);
            }
        }

        // then remove any character that is not part of the mask
        while (formatted.length() > 0 && mask[formatted.length() - 1] != '#') {
            // Example: deleting the 9 from "(11) 9" leaves "(11) ", which skips the block above
            // and loses " " and ")" here; maskDigits then rebuilds "(11) ".
            formatted.deleteCharAt(formatted.length() - 1);
        }

        return maskDigits(formatted.toString(), mask);
    }

    private StringBuilder maskDigits(final String input, final char[] mask) {
        int maxLength = mask.length;
        StringBuilder result = new StringBuilder();

        //remove any non digit character
        String rawText = NonDigits.PATTERN.matcher(input).replaceAll("");

        int index = 0;

        // Text with no digits yields an empty result, so a field holding only mask characters is
        // cleared.
        if (rawText.length() > 0) {
            for (int i = 0; i < maxLength; i++) {
                char c = mask[i];

                // Literal mask characters are copied until a digit slot has no digit left, so
                // "119" becomes "(11) 9" and "11" becomes "(11) "; digits past the eleventh are
                // dropped.
                if (c == '#') {
                    if (index >= rawText.length()) {
                        break;
                    }

                    c = rawText.charAt(index);
                    index++;
                }

                result.append(c);
            }
        }

        return result;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(final Editable text) {
        // Returns at once for the change that applyMask itself makes through text.replace.
        if (isUpdating()) {
            return;
        }

        text.setFilters(lengthFilters);
        StringBuilder formatted = formatDigits(text, maskChars);
        applyMask(validator, unmasker, text, formatted);
    }

    public boolean isUpdating() {
        return selfChanging;
    }

    public void setListener(final MaskInputListener listener) {
        this.listener = listener;
    }

    /**
     * The first edit never counts as a deletion because previousLength starts at 0.
     */
    protected boolean isDeleting(final Editable newText) {
        return previousLength > newText.length();
    }

    protected void applyMask(
        final ConfigManager validator,
        final ConfigManager.Unmasker unmasker,
        final Editable text,
        final StringBuilder formatted) {
        // Both fields are set before replace, because replace calls back into afterTextChanged
        // synchronously.
        previousLength = formatted.length();
        selfChanging = true;
        text.replace(0, text.length(), formatted, 0, formatted.length());

        // The cursor moves to the end only when the buffer now holds exactly the formatted text.
        if (formatted.toString().equals(text.toString())) {
            Selection.setSelection(text, formatted.length());
        }

        notifyListener(validator, unmasker, text);
        selfChanging = false;
    }

    protected void notifyListener(
        final ConfigManager validator,
        final ConfigManager.Unmasker unmasker,
        final Editable text) {
        if (validator == null) {
            return;
        }

        // With no listener only the plain string is validated; otherwise the checks run in the
        // order empty, not accepted, not filled, then valid, so an empty field never reaches
        // onError.
        if (listener == null) {
            validator.validate(text.toString());
        } else {
            // The unmasker's flags and message are read only after validate has received this text
            // together with it.
            validator.validate(text, unmasker);

            if (text.toString().length() == 0) {
                listener.onEmpty(text.toString());
            } else if (!unmasker.isAccepted()) {
                listener.onError(text.toString(), unmasker.getMessage());
            } else if (!unmasker.isFilled()) {
                listener.onPending(text.toString(), unmasker.getMessage());
            } else {
                listener.onValid(text.toString());
            }
        }
    }

}

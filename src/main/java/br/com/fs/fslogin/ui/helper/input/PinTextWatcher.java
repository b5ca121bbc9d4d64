package br.com.fs.fslogin.ui.helper.input;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Collections;

/**
 * Keeps the field at exactly maxLength characters: the typed digits followed by separator padding,
 * with the cursor after the last digit.
 */
public class PinTextWatcher implements TextWatcher {

    private final int maxLength;
    private final EditText field;
    private final String[] paddings;
    private final FillListener listener;
    private final String separator;

    public interface FillListener {

        void onComplete();

        void onIncomplete();

    }

    public PinTextWatcher(final EditText field, final int maxLength,
                          final String separator, final FillListener listener) {
        this.field = field;
        this.maxLength = maxLength;
        // maxLength - length always lies between 0 and maxLength, so every padding lookup falls
        // inside this array.
        paddings = buildPaddings(separator, maxLength);
        this.listener = listener;
        this.separator = separator;
    }

    /**
     * paddings[i] holds i copies of separator; for example, separator "_" and length 3 give "",
     * "_", "__", "___".
     */
    private static String[] buildPaddings(final CharSequence separator, final int length) {
        int iterations = length + 1;
        String[] paddings = new String[iterations];

        for (int i = 0; i <= length; i++) {
            paddings[i] = TextUtils.join("", Collections.nCopies(i, separator));
        }

        return paddings;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // remove spaces and separator characters from the input
        String numbers = s.toString()
            .replaceAll(" ", "")
            .replace(separator, "");

        // the number of digits or maximum length. Whichever is smaller
        // e.g. input = "14", maxlength = 6. result in 2 (size of "14")
        // e.g. input = "123456789", maxlength = 6. result is 6 (length of "123456")
        int length = Math.min(numbers.length(), maxLength);

        // create a substring from beginning. So input of "123456789" becomes "123456"
        String snippet = numbers.substring(0, length);

        // Detached so that setText below does not call onTextChanged again; it is reattached
        // afterwards.
        field.removeTextChangedListener(this);

        // pad with separators up to maxLength
        // e.g. input = "123", maxlength = 6. result is "123" followed by 3 separators
        snippet += paddings[maxLength - length];

        // append the result to the field
        field.setText(snippet);

        // set the cursor right
        field.setSelection(length);

        field.addTextChangedListener(this);

        // One of the two callbacks fires on every text change, not only when completeness changes.
        if (length == maxLength) {
            if (listener != null) {
                this.listener.onComplete();
            }
        } else if (listener != null) {
            this.listener.onIncomplete();
        }
    }

    @Override
    public void beforeTextChanged(
        final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

}

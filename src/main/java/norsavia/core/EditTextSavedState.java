/*
 * Carries an edit field's selection range, focus and code-shown flags, and text across view state
 * saving. The superclass state is written to a Parcel first, then these fields, and CREATOR reads
 * them back in the same order. The static accessors reach the private fields from other classes,
 * and each setter returns the value it stored.
 */
package norsavia.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

public final class EditTextSavedState extends View.BaseSavedState {

    /**
     * Android looks this static field up by name to rebuild the state from a Parcel.
     */
    public static final Creator<EditTextSavedState> CREATOR = new EditTextSavedStateCreator();
    private int selectionStart;
    private int selectionEnd;
    private boolean codeShown;
    private CharSequence text;
    private boolean focused;

    public EditTextSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, a two-element boolean array, then
     * the text. Changing one side alone would misread every following value.
     */
    private EditTextSavedState(final Parcel source) {
        super(source);
        this.selectionStart = source.readInt();
        this.selectionEnd = source.readInt();
        boolean[] flags = new boolean[2];
        source.readBooleanArray(flags);
        this.focused = flags[0];
        this.codeShown = flags[1];
        this.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
    }

    /**
     * The byte is ignored; it only opens the private constructor to EditTextSavedStateCreator in
     * this package.
     */
    EditTextSavedState(Parcel source, byte unused) {
        this(source);
    }

    public static boolean isCodeShown(EditTextSavedState state) {
        return state.codeShown;
    }

    public static int getSelectionEnd(EditTextSavedState state) {
        return state.selectionEnd;
    }

    public static int setSelectionStart(EditTextSavedState state, int selectionStart) {
        state.selectionStart = selectionStart;
        return selectionStart;
    }

    public static boolean setCodeShown(EditTextSavedState state, boolean codeShown) {
        state.codeShown = codeShown;
        return codeShown;
    }

    public static int getSelectionStart(EditTextSavedState state) {
        return state.selectionStart;
    }

    public static int setSelectionEnd(EditTextSavedState state, int selectionEnd) {
        state.selectionEnd = selectionEnd;
        return selectionEnd;
    }

    public static CharSequence getText(EditTextSavedState state) {
        return state.text;
    }

    public static CharSequence setText(EditTextSavedState state, CharSequence text) {
        state.text = text;
        return text;
    }

    public static boolean setFocused(EditTextSavedState state, boolean focused) {
        state.focused = focused;
        return focused;
    }

    public static boolean isFocused(EditTextSavedState state) {
        return state.focused;
    }

    @Override
    public final void writeToParcel(Parcel destination, int flags) {
        super.writeToParcel(destination, flags);
        destination.writeInt(this.selectionStart);
        destination.writeInt(this.selectionEnd);
        // Focus goes first and codeShown second, matching flags[0] and flags[1] in the reading
        // constructor.
        destination.writeBooleanArray(new boolean[]{focused, codeShown});
        // Written last through TextUtils so it pairs with TextUtils.CHAR_SEQUENCE_CREATOR at the
        // end of the reading constructor.
        TextUtils.writeToParcel(this.text, destination, flags);
    }
}

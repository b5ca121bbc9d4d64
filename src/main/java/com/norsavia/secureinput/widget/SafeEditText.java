/*
 * Keeps the field's text only as a Base64 string of its bytes XORed with a random key made once
 * when the class loads, while the base TextView buffer stays empty. Key presses arrive through
 * onKey from the SecureInputManager keyboard, which showSecureKeyboard binds to the current
 * Activity and points at this field. Each edit decodes the text, splices one character and
 * re-encodes it through setTextInternal. onDraw lays out the bullet mask, the hint or, in
 * show-text mode, the decoded characters measured and drawn one glyph at a time in shuffled order,
 * then works out caret offset and horizontal scroll in the shared TextLayout. Focus changes start
 * and stop a cursor-blink task and show or hide the keyboard, and saved state carries only an
 * instance id, with the encoded text parked in ReplacementCache under that id.
 */
package com.norsavia.secureinput.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import norsavia.core.SafeEditTextLongClickListener;
import norsavia.core.SafeEditTextClickListener;
import norsavia.core.SafeEditTextKeyListener;
import norsavia.core.SortableKey;
import norsavia.core.CursorBlinker;
import norsavia.core.SecureMovementMethod;
import norsavia.core.ReplacementCache;
import norsavia.core.EditTextSavedState;
import norsavia.core.TextLayout;
import norsavia.core.SecureInputManager;
import norsavia.core.KeyPressListener;
import norsavia.core.SecureInputDialog;

/**
 * A text input field you can use to get secure text from the user.
 * The {@code SafeEditText} in general works similar to the {@link EditText} with some notable
 * exceptions:
 * <ul>
 * <li> It doesn't provide access to the context menu that appear when you do long click.
 * <li> Text is entered with the secure keyboard shown by {@link #showSecureKeyboard()} instead of
 * the system input method.
 * </ul>
 */
@PublicAPI
public final class SafeEditText extends EditText implements KeyPressListener {
    private final static String TAG = SafeEditText.class.getSimpleName();
    /**
     * Filled with 256 random bytes in the static block; every instance shares it, and text encoded
     * by xorWithKey decodes only through this same array.
     */
    private final static byte[] xorKey;

    /**
     * If the EditText element is shorter than font's height, align the text at the center.
     */
    public final static int ALIGN_CENTER_VERTICAL = 0;

    /**
     * If the EditText element is shorter than font's height, align the text at the font baseline (bottom).
     */
    public final static int ALIGN_OFFSET_TO_LOWER_EDGE = 1;

    /**
     * When true, onDraw renders the decoded characters instead of the bullet mask, and
     * getEditableText returns a copy of the text instead of null.
     */
    private boolean showText;
    /**
     * Whether drawCaret paints the caret on the next draw; setCaretVisibleOf changes it and
     * stopCursorBlink clears it.
     */
    private boolean caretVisible;
    /**
     * While false, startCursorBlink does nothing, so no blink task runs.
     */
    private boolean cursorVisible = true;
    /**
     * Records whether this field held focus when its window last lost focus, so
     * onWindowFocusChanged brings back keyboard and blinking only for that field.
     */
    private boolean hadFocus;

    /**
     * Random UUID string used as the key under which onSaveInstanceState parks the encoded text in
     * ReplacementCache; a restore replaces it with the saved id.
     */
    private CharSequence instanceId;
    /**
     * Base64 of the XOR-encoded text bytes, or the raw text in edit mode; an empty value means no
     * text and makes onDraw fall back to the hint.
     */
    private CharSequence encryptedText;
    /**
     * One bullet per UTF-16 char of the text, rebuilt by setTextInternal and by a restore.
     */
    private CharSequence maskedText;
    /**
     * Caret index into the plain text, kept within 0..length by setCursorPosition.
     */
    private int cursorPosition;
    /**
     * Gravity requested by callers; the base TextView is always given LEFT and onDraw applies this
     * value itself.
     */
    private int textGravity;

    /**
     * startCursorBlink replaces it with a new executor if onDetachedFromWindow has shut it down.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set by startCursorBlink and cleared by stopCursorBlink; both test it so a second blink task
     * is never scheduled.
     */
    private ScheduledFuture<?> cursorBlinkFuture;
    private CursorBlinker cursorBlinker;

    /**
     * Holds the glyph list, caret offset and scroll values that onDraw computes and drawCaret and
     * drawMaskedText read.
     */
    private final TextLayout charLayout = new TextLayout(this, (byte) 0);
    /**
     * Installed on the base view in onFinishInflate and also called directly by onKey for Done and
     * Delete.
     */
    private final View.OnKeyListener defaultKeyListener = new SafeEditTextKeyListener(this);
    /**
     * The object returned by SecureInputManager.getInstance(); activity, dialog and keyListener
     * written by this class live on it.
     */
    private final SecureInputManager keyboard;

    /**
     * The public listener setters only store into these three fields, which the static peek
     * accessors return; the listeners actually on the base view are the wrappers installed in
     * onFinishInflate.
     */
    private View.OnClickListener clickListener;
    private View.OnKeyListener keyListener;
    private View.OnLongClickListener longClickListener;

    static {
        xorKey = new byte[256];
        new SecureRandom().nextBytes(xorKey);
    }

    /**
     * {@inheritDoc}
     */
    public SafeEditText(Context context) {
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    public SafeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * {@inheritDoc}
     */
    public SafeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Reads android:text from the XML or style directly; index 0 is the only attribute
        // requested.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, new int[] { android.R.attr.text }, defStyleAttr, 0);
        CharSequence text = ta.getText(0);
        ta.recycle();
        // Goes through the overridden setText(CharSequence, BufferType), so the initial text is
        // stored encoded and the cursor starts at 0.
        setText(text);
        keyboard = SecureInputManager.getInstance();
        super.setMovementMethod(new SecureMovementMethod(this, (byte) 0));
        this.instanceId = UUID.randomUUID().toString();
    }

    /**
     * The static peek methods hand out the private fields as they are, with no copying.
     */
    public static View.OnKeyListener peekKeyListener(SafeEditText editText) {
        return editText.keyListener;
    }

    public static CharSequence peekEncryptedText(SafeEditText editText) {
        return editText.encryptedText;
    }

    public static SecureInputManager peekKeyboard(SafeEditText editText) {
        return editText.keyboard;
    }

    /**
     * Stops the cursor from blinking.
     */
    private void stopCursorBlink() {
        // Does nothing when no blink task runs; cancel(false) lets a tick already running finish,
        // and the caret is then hidden and a redraw requested so it does not stay painted.
        if (this.cursorBlinkFuture == null) return;
        this.cursorBlinkFuture.cancel(false);
        this.cursorBlinkFuture = null;
        this.cursorBlinker = null;
        this.caretVisible = false;
        this.invalidate();
    }

    /**
     * Sets the cursor position to that required.
     * @param selection Position of the cursor.
     */
    private void setCursorPosition(int selection) {
        // Negative positions throw, while values past the end clamp, so a text of length 3 with
        // selection 7 gives 3; the clamp reads getPlainText, so encryptedText must already hold
        // the new text.
        if (selection < 0) {
            throw new IllegalArgumentException(String.format(Locale.getDefault(), "Index must be positive number '%d' given", selection));
        }

        selection = Math.min(selection, this.getPlainText().length());
        this.cursorPosition = selection;
        this.invalidate();
    }

    /**
     * Restricts the canvas drawing area to that allocated for the text only.
     * @param canvas
     */
    private void clipCanvasToText(Canvas canvas) {
        int compoundPaddingLeft = this.getCompoundPaddingLeft();
        int compoundPaddingTop = this.getCompoundPaddingTop();
        int compoundPaddingRight = this.getCompoundPaddingRight();
        int compoundPaddingBottom = this.getCompoundPaddingBottom();
        int scrollX = this.getScrollX();
        int scrollY = this.getScrollY();
        int right = this.getRight();
        int left = this.getLeft();
        int bottom = this.getBottom();
        int top = this.getTop();

        // Saved here but restored by the caller, so every caller of clipCanvasToText must call
        // canvas.restore() when done, as drawMaskedText and onDraw do.
        canvas.save();
        int extendedPaddingTop = this.getExtendedPaddingTop();
        int extendedPaddingBottom = this.getExtendedPaddingBottom();
        // vspace is the height between the compound paddings, and maxScrollY is how far the
        // layout's height exceeds it.
        int vspace = bottom - top - compoundPaddingBottom - compoundPaddingTop;
        int maxScrollY = getLayout().getHeight() - vspace;
        float clipLeft = compoundPaddingLeft + scrollX;
        // The top edge stays at 0 until scrolled vertically, and the bottom padding is drawable
        // only when scrolled fully down; with scrollY 0 and maxScrollY above 0, clipBottom is the
        // view height minus extendedPaddingBottom.
        float clipTop = scrollY == 0 ? 0 : extendedPaddingTop + scrollY;
        float clipRight = right - left - compoundPaddingRight + scrollX;
        float clipBottom = bottom - top + scrollY - (scrollY == maxScrollY ? 0 : extendedPaddingBottom);
        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
        // Coordinates used after this are relative to the text area's top-left corner.
        canvas.translate(compoundPaddingLeft, extendedPaddingTop);
    }

    public static boolean peekCaretVisible(SafeEditText editText) {
        return editText.caretVisible;
    }

    public static TextLayout peekLayout(SafeEditText editText) {
        return editText.charLayout;
    }

    public static View.OnLongClickListener peekLongClickListener(SafeEditText editText) {
        return editText.longClickListener;
    }

    /**
     * Creates masked text for the authentic character string.
     * @param length Length of the authentic character string.
     * @return Masked text for the authentic character string.
     */
    private static String createMask(int length) {
        // A length of 4 yields four U+2022 bullets; zero or a negative length gives the empty
        // string.
        if (length > 0) {
            char[] chars = new char[length];
            Arrays.fill(chars,  '\u2022');
            return new String(chars);
        }

        return "";
    }

    /**
     * Performs decryption.
     * @param string Encrypted string to be decrypted
     * @return Decrypted string
     */
    private static String decryptText(String string) {
        try {
            // Reverses setTextInternal: Base64 DEFAULT decode, then the same XOR (XOR twice with
            // one key restores the bytes), then UTF-8 decoding.
            byte[] bytes = xorWithKey(Base64.decode(string.getBytes(Charset.defaultCharset()), 0));
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes the cursor blink.
     */
    private void startCursorBlink() {
        // Calling it while a task is scheduled or while the cursor is hidden is a no-op.
        if (this.cursorBlinkFuture != null) return;
        if (!this.isCursorVisible()) return;
        // onDetachedFromWindow shuts the scheduler down; a fresh one lets the view blink again
        // after being attached anew.
        if (this.scheduler.isShutdown()) {
            this.scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        this.cursorBlinker = new CursorBlinker(this, (byte) 0);
        // The first tick runs at once and then every 500 ms on the scheduler's own thread, not the
        // UI thread.
        this.cursorBlinkFuture = this.scheduler.scheduleAtFixedRate(cursorBlinker, 0, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Draws the actual text one glyph at a time in shuffled order.
     * @param canvas The canvas to draw to.
     */
    private void drawMaskedText(Canvas canvas) {
        // Draws the decoded characters: each glyph takes text.charAt of its priority index and
        // goes to its precomputed x, so the shuffle changes only the order of draw calls, not
        // where glyphs land.
        clipCanvasToText(canvas);
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        List<SortableKey> glyphs = charLayout.glyphs;
        // The caret is drawn first, so glyphs paint over it.
        drawCaret(canvas, paint);
        char[] ch = new char[1];
        CharSequence text = getPlainText();
        Collections.shuffle(glyphs);

        for (SortableKey k : glyphs) {
            ch[0] = text.charAt(SortableKey.getPriority(k));
            // x is the layout's remaining width plus the glyph's score; y is the layout baseline.
            canvas.drawText(ch, 0, 1, charLayout.getRemainingWidth() + SortableKey.getScore(k), charLayout.getBaseline(), paint);
        }

        // Sorting again restores the order onDraw set with the same sort, which minScroll relies
        // on when it indexes glyphs by cursor position.
        Collections.sort(glyphs);
        // Pairs with the save made in clipCanvasToText.
        canvas.restore();
    }

    /**
     * Draws the text caret on canvas.
     * @param canvas
     * @param paint
     */
    private void drawCaret(Canvas canvas, TextPaint paint) {
        if (caretVisible) {
            // Caret x is its content offset plus the gravity offset minus the horizontal scroll:
            // minScroll 30, totalWidth 40, scrollX 10 gives 60; getTextStartX supplies the top y.
            float x = charLayout.minScroll + charLayout.totalWidth - charLayout.scrollX;
            float top = charLayout.getTextStartX();
            float bottom = top + charLayout.getTextHeight();
            // A copy, so the color and stroke changes leave the view's own paint untouched.
            TextPaint p = new TextPaint(paint);
            p.setColor(Color.WHITE);
            p.setStrokeWidth(2);
            // A white 2-px line, then a black one 2 px to its right, keep the caret visible on
            // light and dark backgrounds alike.
            canvas.drawLine(x, top, x, bottom, p);
            p.setColor(Color.BLACK);
            x += 2.0f;
            canvas.drawLine(x, top, x, bottom, p);
        }
    }

    /**
     * Can be used to change cursor position.
     * @param view SafeEditText to change cursor position
     * @param selection New cursor position
     */
    public static void setCursorPositionOf(SafeEditText view, int selection) {
        // Unlike setCaretVisibleOf, this path clamps the value and requests a redraw.
        view.setCursorPosition(selection);
    }

    private void setTextInternal(CharSequence text, int selectionEnd) {
        // Reset first so null or empty text leaves empty strings rather than the previous content.
        encryptedText = "";

        if (!TextUtils.isEmpty(text)) {
            // In edit mode the raw text is stored; otherwise the default-charset bytes are XORed
            // and Base64-encoded with DEFAULT flags.
            encryptedText = isInEditMode() ? text : Base64.encodeToString(xorWithKey(text.toString().getBytes(Charset.defaultCharset())), 0);
        }

        maskedText = "";
        if (!TextUtils.isEmpty(text)) {
            maskedText = createMask(text.length());
        }

        // Must follow the encryptedText update, since the clamp inside reads the new text.
        this.setCursorPosition(selectionEnd);
        // The base buffer is always emptied, so the base TextView holds none of the text.
        super.setText("", TextView.BufferType.EDITABLE);
    }

    /**
     * Can be used to change caret visibility.
     * @param view SafeEditText to change caret visibility
     * @param flag new value
     * @return New value
     */
    public static boolean setCaretVisibleOf(SafeEditText view, boolean flag) {
        // No invalidate here; the change shows on the next draw.
        view.caretVisible = flag;
        return flag;
    }

    private static byte[] xorWithKey(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        byte[] key = xorKey;

        // j wraps at the key length, so byte i uses key[i % 256]; applying the function twice
        // returns the input, which decryptText relies on.
        for (int i = 0, j = 0; i < bytes.length; i++) {
            result[i] = (byte) (bytes[i] ^ key[j]);
            if (++j >= key.length) j = 0;
        }

        return result;
    }

    public static View.OnClickListener peekClickListener(SafeEditText editText) {
        return editText.clickListener;
    }

    /**
     * @return Actual (non-masked) text of the {@link SafeEditText}.
     */
    private CharSequence getPlainText() {
        if (this.isInEditMode()) {
            return encryptedText;
        }
        // Each call decodes afresh into a new String; onKey, onDraw, setCursorPosition and the
        // save and restore paths all trigger it.
        return decryptText(encryptedText.toString());
    }

    /**
     * Resets the internal state of the keyboard dialog.
     */
    public final void dismissSecureKeyboard() {
        keyboard.release();
    }

    /**
     * NOT SUPPORTED
     */
    @Override
    public final void extendSelection(int index) {

    }

    /**
     * {@inheritDoc}
     * @return if {@link SafeEditText#isShowText()} returns true, returns {@link SafeEditText#getText()}.
     * Returns null otherwise.
     */
    @Override
    public final Editable getEditableText() {
        // In masked mode callers get null instead of the text.
        return showText ? getText() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getGravity() {
        // Returns the requested gravity, not the LEFT the base class actually holds.
        return this.textGravity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getSelectionStart() {
        return this.cursorPosition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Editable getText() {
        // newEditable makes a copy, so edits to the returned Editable do not change this field's
        // content.
        return Editable.Factory.getInstance().newEditable(getPlainText());
    }

    /**
     * @return Current vertical align of the text in this {@link SafeEditText}.
     */
    public final int getVerticalTextAlign() {
        // Any vertical gravity other than CENTER_VERTICAL reports ALIGN_OFFSET_TO_LOWER_EDGE.
        return ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) ? ALIGN_CENTER_VERTICAL : ALIGN_OFFSET_TO_LOWER_EDGE;
    }

    /**
     * Hides the keyboard dialog.
     * The keyboard dialog will be shown again when any other SafeEditText is getting focus.
     */
    public final void hideSecureKeyboard() {
        if (keyboard.shown) {
            keyboard.hideKeyboard();
        }
        // Cleared even when nothing was shown, so later key presses no longer reach this field's
        // onKey.
        keyboard.keyListener = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isCursorVisible() {
        return this.cursorVisible;
    }

    /**
     * @return True if this {@link SafeEditText} is in the show text (non-masked) mode, false otherwise.
     */
    public final boolean isShowText() {
        return this.showText;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        this.keyboard.release();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onDetachedFromWindow() {
        // Hides and unbinds the keyboard, releases it, cancels blinking, then shuts the scheduler;
        // startCursorBlink makes a new scheduler if the view is attached again.
        this.hideSecureKeyboard();
        this.keyboard.release();
        this.stopCursorBlink();
        this.scheduler.shutdown();
        super.onDetachedFromWindow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        // No text shows the hint, or null when the hint is empty too, which defers to
        // super.onDraw; with text, show-text mode uses the decoded string and otherwise the
        // bullets.
        CharSequence text = TextUtils.isEmpty(this.encryptedText) ? (TextUtils.isEmpty(this.getHint()) ? null : this.getHint()) : (this.showText ? this.getPlainText() : this.maskedText);

        if (text == null) {
            super.onDraw(canvas);
            return;
        }

        // True only when real characters are shown; they take the per-glyph path instead of
        // layoutText.
        boolean drawingEncrypted = this.showText && !TextUtils.isEmpty(this.encryptedText);
        TextLayout l = this.charLayout;
        int csp = this.cursorPosition;

        if (drawingEncrypted) {
            TextPaint p = l.editText.getPaint();
            int length = text.length();
            // One key per character index; getPriority later returns that index.
            List<SortableKey> glyphs = new ArrayList<>(length);

            for (int i = 0; i < length; ++i) {
                glyphs.add(new SortableKey(i));
            }

            // Widths are measured in shuffled order; each key gets its own character's width as
            // its weight.
            Collections.shuffle(glyphs);
            char[] ch = new char[1];
            float[] widths = new float[1];

            for (int i = 0; i < glyphs.size(); ++i) {
                SortableKey item = glyphs.get(i);
                ch[0] = text.charAt(SortableKey.getPriority(item));
                p.getTextWidths(ch, 0, 1, widths);
                SortableKey.setWeight(item, widths[0]);
            }

            Collections.sort(glyphs);
            float x = 0;

            // After sorting, scores accumulate in list order: widths 5, 7 and 6 give scores 0, 5
            // and 12.
            for (int i = 0; i < length; ++i) {
                SortableKey item = glyphs.get(i);
                SortableKey.setScore(item, x);
                x += SortableKey.getWeight(item);
            }
            // Replaces the previous list, so drawCaret and drawMaskedText use this draw's glyphs.
            l.glyphs = glyphs;
        } else {
            l.layoutText(text);
        }

        float availableSpace = l.editText.getWidth() - l.editText.getCompoundPaddingLeft() - l.editText.getCompoundPaddingRight();
        float requiredSpace = l.getContentWidth();
        int gravity = l.editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Horizontal start offset from gravity: with 200 available and 120 required, center gives
        // 40, right gives 76 (a 4-px inset), any other gravity 0; overflow makes center and right
        // negative.
        l.totalWidth = gravity == Gravity.CENTER_HORIZONTAL ? (availableSpace - requiredSpace) / 2.0f : (gravity == Gravity.RIGHT ? (availableSpace - requiredSpace) - 4.0f : 0.0f);

        // minScroll is the caret's x within the content: 0 with no glyphs, the right edge of the
        // last glyph at the end, else the left edge of the glyph at the cursor; with scores 0, 5,
        // 12 and weights 5, 7, 6, cursor 3 gives 18 and cursor 1 gives 5.
        if (l.glyphs.size() == 0) {
            l.minScroll = 0.0f;
        } else if (csp == l.glyphs.size()) {
            SortableKey lastKsc = l.glyphs.get(l.glyphs.size() - 1);
            l.minScroll = SortableKey.getScore(lastKsc) + SortableKey.getWeight(lastKsc);
        } else {
            l.minScroll = SortableKey.getScore(l.glyphs.get(csp));
        }

        // When scrolled is set, this draw keeps the current scroll and clears the flag, so the
        // next draw recomputes it.
        if (!l.scrolled) {
            float visibleArea = l.editText.getWidth() - l.editText.getCompoundPaddingLeft() - l.editText.getCompoundPaddingRight();
            availableSpace = l.editText.getWidth() - l.editText.getCompoundPaddingLeft() - l.editText.getCompoundPaddingRight();
            requiredSpace = l.getContentWidth();
            gravity = l.editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

            // Overflow delta is split by gravity: with delta 100, center gives scrollPadding 50
            // and viewWidth 50, LEFT gives 0 and 100, RIGHT gives 100 and 0; other gravities and
            // no overflow give 0 and 0.
            if (requiredSpace > availableSpace) {
                averageScrollPadding:
                {
                    float delta = requiredSpace - availableSpace;
                    switch (gravity) {
                        case Gravity.CENTER_HORIZONTAL: {
                            l.scrollPadding = delta / 2;
                            l.viewWidth = l.scrollPadding;
                            break averageScrollPadding;
                        }
                        case Gravity.LEFT: {
                            l.scrollPadding = 0.0f;
                            l.viewWidth = delta;
                            break averageScrollPadding;
                        }
                        case Gravity.RIGHT: {
                            l.scrollPadding = delta;
                            l.viewWidth = 0.0f;
                            break averageScrollPadding;
                        }
                        default: {
                            l.scrollPadding = 0.0f;
                            l.viewWidth = 0.0f;
                        }
                    }
                }
            } else {
                l.scrollPadding = 0.0f;
                l.viewWidth = 0.0f;
            }

            // Both values zero means there is nothing to scroll, so scrollX resets to 0.
            if (l.scrollPadding == 0.0f && l.viewWidth == 0.0f) {
                l.scrollX = 0.0f;
            } else {
                // s0 is the current left scroll position including padding; a and b are
                // getGlyphOffset values at the cursor and at the glyph before it.
                float s0 = l.scrollPadding + l.scrollX;
                float a = l.getGlyphOffset(csp);
                float b = l.getGlyphOffset(csp - 1);

                // Caret too far left: s0 40, minScroll 30, b 5 gives scrollBy(-15), moving the
                // view left.
                if (l.minScroll - b <= s0) {
                    l.scrollBy(-((s0 - l.minScroll) + b));
                } else if (l.minScroll + a > visibleArea + s0) {
                    l.scrollBy((l.minScroll + a - visibleArea) - s0);
                } else {
                    l.clampScroll();
                }
            }
        } else {
            l.scrolled = false;
        }

        if (drawingEncrypted) { //Actual text, drawn glyph by glyph in shuffled order
            this.drawMaskedText(canvas);
        } else { //Masked text or hint
            // The whole mask or hint string is drawn in one call at the layout's offset and
            // baseline.
            String ch = text.toString();
            // Hint color when there is no text, the normal text color otherwise.
            int color = !TextUtils.isEmpty(this.encryptedText) ? this.getCurrentTextColor() : this.getCurrentHintTextColor();
            this.clipCanvasToText(canvas);
            TextPaint paint = new TextPaint(this.getPaint());
            paint.setColor(color);
            this.drawCaret(canvas, paint);
            canvas.drawText(ch, charLayout.getRemainingWidth(), charLayout.getBaseline(), paint);
            // Pairs with the save made in clipCanvasToText.
            canvas.restore();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        this.setFocusable(true);

        // At runtime only: the base click, long-click and key listeners become the core wrappers,
        // and the base TextView is left with no KeyListener; the public setters cannot undo this
        // because they only store fields.
        if (!this.isInEditMode()) {
            super.setOnLongClickListener(new SafeEditTextLongClickListener(this));
            super.setKeyListener(null);
            super.setOnClickListener(new SafeEditTextClickListener(this));
            super.setOnKeyListener(this.defaultKeyListener);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // The system soft keyboard is hidden on every focus change; the secure keyboard and
        // blinking then follow whether focus was gained or lost.
        if (!isInEditMode()) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);

            if (focused) {
                showSecureKeyboard();
                startCursorBlink();
            } else {
                stopCursorBlink();
                hideSecureKeyboard();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onKey(int key) {
        // Done hides the keyboard and forwards a synthetic ENTER down event to defaultKeyListener,
        // leaving the text unchanged.
        if (key == Keyboard.KEYCODE_DONE) {
            keyboard.hideKeyboard();
            defaultKeyListener.onKey(this, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            return;
        } else if (key == Keyboard.KEYCODE_DELETE) {
            String currentText = this.getPlainText().toString();

            // Removes the char before the cursor: "abcd" with cursor 2 gives index 1 and "a" +
            // "cd" = "acd" with cursor 1; at cursor 0 nothing changes, but the DEL event below is
            // still forwarded.
            if (this.cursorPosition > 0) { //Delete one character.
                int index = this.cursorPosition - 1;
                if (currentText != null && index >= 0 && index <= currentText.length() - 1) {
                    StringBuilder builder = new StringBuilder(currentText.length() - 1);
                    if (index > 0) {
                        builder.append(currentText.substring(0, index));
                    }
                    if (index < currentText.length() - 1) {
                        index++;
                        builder.append(currentText.substring(index));
                    }
                    currentText = builder.toString();
                }
                this.setTextInternal(currentText, this.cursorPosition - 1);
            }

            defaultKeyListener.onKey(this, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }

        // Any other code is cast to char, keeping its low 16 bits, and inserted at the cursor:
        // "ac", cursor 1 and key 'b' give "abc" with cursor 2.
        String currentText = this.getPlainText().toString();
        int index = this.cursorPosition;
        char c = (char) key;
        if (currentText != null && index >= 0 && index <= currentText.length()) {
            StringBuilder builder = new StringBuilder(currentText.length() + 1);
            if (index > 0) {
                builder.append(currentText.substring(0, index));
            }
            builder.append(c);
            if (index < currentText.length()) {
                builder.append(currentText.substring(index));
            }
            currentText = builder.toString();
        }
        // cursorPosition + 1 is clamped against the new text's length inside setCursorPosition.
        setTextInternal(currentText, this.cursorPosition + 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // States of other types go to the base class unchanged.
        if (!(state instanceof EditTextSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        EditTextSavedState cData = (EditTextSavedState) state;
        super.onRestoreInstanceState(cData.getSuperState());
        // The saved text slot holds the instance id, not the text.
        this.instanceId = EditTextSavedState.getText(cData);
        // remove takes the entry out, so a second restore of the same state finds nothing and the
        // text becomes empty.
        CharSequence replacement = ReplacementCache.getInstance().replacements.remove(this.instanceId);
        this.encryptedText = replacement == null ? "" : replacement;

        // A saved cursor position beyond the restored text is reset to the start
        if (EditTextSavedState.getSelectionStart(cData) > this.getPlainText().length()) {
            EditTextSavedState.setSelectionStart(cData, 0);
        }
        // The focused slot carries showText and the codeShown slot carries cursorVisible, matching
        // onSaveInstanceState.
        this.setShowText(EditTextSavedState.isFocused(cData));
        this.setCursorPosition(EditTextSavedState.getSelectionStart(cData));
        this.setCursorVisible(EditTextSavedState.isCodeShown(cData));
        // Rebuilds the mask from the restored text's length.
        this.maskedText = createMask(this.getPlainText().length());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable parentState = super.onSaveInstanceState();
        EditTextSavedState currentState = new EditTextSavedState(parentState);
        // The parcel gets only the id, cursor, text length and two flags; the encoded text stays
        // in memory in ReplacementCache under instanceId.
        EditTextSavedState.setText(currentState, this.instanceId);
        EditTextSavedState.setSelectionEnd(currentState, this.getPlainText().length());
        EditTextSavedState.setSelectionStart(currentState, this.cursorPosition);
        EditTextSavedState.setFocused(currentState, this.showText);
        EditTextSavedState.setCodeShown(currentState, this.cursorVisible);
        ReplacementCache.getInstance().replacements.put(this.instanceId, this.encryptedText);
        this.keyboard.release();
        return currentState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            // Recorded before releasing, so regaining window focus can tell whether this field
            // should get the keyboard back.
            this.hadFocus = this.isFocused();
            this.keyboard.release();
            this.stopCursorBlink();
        } else if (this.hadFocus) {
            this.showSecureKeyboard();
            this.startCursorBlink();
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * NOT SUPPORTED
     */
    @Override
    public final void selectAll() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCursorVisible(boolean cursorVisible) {
        // Blinking changes at once only while focused; otherwise onFocusChanged applies the flag
        // later through startCursorBlink.
        this.cursorVisible = cursorVisible;
        if (this.isFocused()) {
            if (cursorVisible) {
                this.startCursorBlink();
            } else {
                this.stopCursorBlink();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public final void setGravity(int gravity) {
        // The base class always gets LEFT, so TextView itself never shifts the text; onDraw reads
        // textGravity through getGravity to place content.
        super.setGravity(Gravity.LEFT);
        this.textGravity = gravity;
    }

    /**
     * NOT SUPPORTED
     */
    @Override
    public final void setKeyListener(KeyListener keyListener) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setOnKeyListener(View.OnKeyListener listener) {
        this.keyListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * NOT SUPPORTED
     */
    @Override
    public final void setSelectAllOnFocus(boolean selectAllOnFocus) {
        // Any requested value is turned into false.
        super.setSelectAllOnFocus(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setSelection(int index) {
        // A negative index throws IllegalArgumentException from setCursorPosition.
        this.setCursorPosition(index);
    }

    /**
     * NOT SUPPORTED
     */
    @Override
    public final void setSelection(int start, int stop) {

    }

    /**
     * Enables or disables this {@link SafeEditText} non-masked ({@literal hidden}) mode.
     * @param showText New value of show text (non-masked) mode.
     */
    public final void setShowText(boolean showText) {
        this.showText = showText;
        // The redraw switches between the mask and the decoded text.
        this.invalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        // The BufferType is ignored and the cursor returns to 0.
        this.setTextInternal(text, 0);
    }

    /**
     * Sets the vertical align of the text in this {@link SafeEditText}.
     * @param align New value of the vertical align of the text if this {@link SafeEditText} is shorter than font's
     * height.
     */
    public final void setVerticalTextAlign(int align) {
        // Keeps the horizontal bits: ALIGN_CENTER_VERTICAL adds CENTER_VERTICAL and any other
        // value adds BOTTOM, so RIGHT|TOP with align 1 becomes RIGHT|BOTTOM.
        int oldGravity = this.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

        switch (align) {
            case ALIGN_CENTER_VERTICAL:
                oldGravity |= Gravity.CENTER_VERTICAL;
                break;
            default:
                oldGravity |= Gravity.BOTTOM;
                break;
        }

        this.setGravity(oldGravity);
    }

    /**
     * Shows keyboard above application's view.
     * The keyboard is shown immediately when the field receives focus, but can be also shown manually at any time.
     */
    public final void showSecureKeyboard() {
        SecureInputManager si = keyboard;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) getContext();

        // Rebuilt only when bound to no Activity or a different one: an open dialog is released,
        // vibration and window mode are read from SecureInputMethodSettings, and a new dialog gets
        // the layout at layoutIndex.
        if (si.activity == null || !si.activity.equals(activity)) {
            if (si.shown) {
                si.release();
            }

            si.activity = activity;
            si.vibrationEnabled = SecureInputMethodSettings.isVibrationEnabled();

            if (si.vibrationEnabled) {
                si.vibrationDuration = SecureInputMethodSettings.getVibrationDuration();
                si.vibrator = (Vibrator) si.activity.getSystemService(Context.VIBRATOR_SERVICE);
            }

            si.dialog = new SecureInputDialog(activity, new KeyEvent.DispatcherState());
            si.windowMode = SecureInputMethodSettings.getWindowSecureInputMode();
            si.rebuildLayouts();
            si.dialog.keyboardView.inputManager = si;
            si.dialog.applyLayout(si.layouts.get(si.layoutIndex));
        }

        // Routes keyboard presses to this field's onKey.
        keyboard.keyListener = this;
        int[] loc = new int[] { 0, 0 };
        this.getLocationInWindow(loc);
        // Bottom of the field in window coordinates, used by AdjustPan.
        int inWindowY = loc[1] + this.getHeight();

        if (si.activity == null) {
            throw new IllegalStateException("Reference to activity can't be null. Did you call prepareFor()?");
        }

        // Window adjustment and display happen only when not already shown; a second call just
        // rebinds keyListener.
        if (!si.shown) {
            if (si.windowMode != WindowSecureInputMode.Unchanged) {
                int dialogHeight = si.dialog.getKeyboardHeight();
                int screenHeight = si.activity.getResources().getDisplayMetrics().heightPixels;

                if (si.windowMode == WindowSecureInputMode.AdjustResize) {
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(si.activity.getWindow().getAttributes());
                    // AdjustResize shrinks the window to the screen height minus the keyboard
                    // height and pins it to the top.
                    lp.height = screenHeight - dialogHeight;
                    lp.gravity = Gravity.TOP;
                    si.activity.getWindow().setAttributes(lp);
                } else if (si.windowMode == WindowSecureInputMode.AdjustPan) {
                    int panPadding = SecureInputMethodSettings.getAdjustPanPadding();
                    // How far the field's bottom plus keyboard and padding passes the screen:
                    // bottom 1500, dialog 600, screen 1920, padding 20 gives 200, so the content
                    // view moves to y -200.
                    int delta = inWindowY + dialogHeight - screenHeight + panPadding;

                    if (delta > 0) {
                        ViewGroup rootView = (ViewGroup) si.activity.getWindow().getDecorView();

                        if (rootView.getChildCount() > 0) {
                            si.pannedView = rootView.getChildAt(0);
                            // The previous y is kept in savedY before the view is moved.
                            si.savedY = si.pannedView.getY();
                            si.pannedView.setY(-delta);
                        }
                    }
                }
            }

            si.dialog.show();
            si.shown = true;
        }
    }
}

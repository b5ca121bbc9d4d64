/*
 * Tracks horizontal text placement for a SafeEditText. layoutText measures the text with the
 * field's paint and stores one SortableKey per character: its score is the left x and its weight
 * is the width. Other methods derive the content width, per-glyph offsets, vertical start and
 * baseline from the paint and gravity, and keep scrollX in bounds. SecureMovementMethod reads and
 * writes these public fields directly.
 */
package norsavia.core;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;

import com.norsavia.secureinput.widget.SafeEditText;

import java.util.ArrayList;
import java.util.List;

public final class TextLayout {

    public List<SortableKey> glyphs;
    public float viewWidth;
    public float scrollPadding;
    public float scrollX;
    public float totalWidth;
    public float minScroll;
    public boolean scrolled;

    public final SafeEditText editText;


    private TextLayout(SafeEditText editText) {
        this.editText = editText;
    }

    public TextLayout(SafeEditText editText, byte unused) {
        this(editText);
    }

    /**
     * A negative index gives 0, the index just past the last glyph gives a fixed 4.0, and any
     * other index gives that glyph's width. An index beyond that throws from List.get.
     */
    public float getGlyphOffset(int glyphNum) {
        if (glyphNum < 0) {
            return 0;
        }
        return glyphNum == glyphs.size() ? 4.0F : SortableKey.getWeight(glyphs.get(glyphNum));
    }

    /**
     * Keeps scrollX between -scrollPadding and viewWidth, and the lower bound is checked first.
     * For example, scrollPadding -50 with scrollX 20 gives -30, so scrollX becomes 50. With
     * padding 0, viewWidth 100 and scrollX 130, scrollX drops to 100.
     */
    public void clampScroll() {
        float maxScroll = scrollPadding + scrollX;
        float currentScroll = viewWidth - scrollX;
        if (maxScroll < 0) {
            scrollX -= maxScroll;
            return;
        }

        if (currentScroll < 0) {
            scrollX += currentScroll;
        }
    }

    public float getBaseline() {
        Paint.FontMetrics fontMetrics = editText.getPaint().getFontMetrics();
        // Adds the font's top distance to the vertical offset that getTextStartX returns.
        return (float) Math.abs(fontMetrics.top) + getTextStartX();
    }

    public float getTextHeight() {
        Paint.FontMetrics fontMetrics = editText.getPaint().getFontMetrics();
        return (float) Math.abs(fontMetrics.top) + (float) Math.abs(fontMetrics.bottom);
    }

    public void scrollBy(float scrollBy) {
        scrollX += scrollBy;
        clampScroll();
    }

    public void layoutText(CharSequence text) {
        TextPaint textPaint = editText.getPaint();
        // getTextWidths fills one width per char, so the array matches the text length. Empty text
        // yields an empty glyph list.
        float[] glyphWidths = new float[text.length()];
        textPaint.getTextWidths(text, 0, text.length(), glyphWidths);

        List<SortableKey> layout = new ArrayList<>(text.length());

        float currentX = 0;
        for (int i = 0; i < text.length(); i++) {
            // Widths 8 and 6 give scores 0 and 8, with the chars' indices 0 and 1.
            SortableKey g = new SortableKey(i);
            SortableKey.setScore(g, currentX);
            SortableKey.setWeight(g, glyphWidths[i]);
            currentX += glyphWidths[i];

            layout.add(g);
        }

        this.glyphs = layout;
    }

    public float getTextStartX() {
        float textHeight = getTextHeight();
        float viewHeight = editText.getHeight() - editText.getExtendedPaddingTop() - editText.getExtendedPaddingBottom();
        int gravity = editText.getGravity();
        float startY = 0.0F;
        // TOP and any other value give 0, and BOTTOM gives view height minus text height.
        // CENTER_VERTICAL halves both first, so 100 and 40 give 50 - 20 = 30.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
            default:
                break;
            case Gravity.CENTER_VERTICAL:
                viewHeight /= 2F;
                textHeight /= 2F;
                // falls through: centred text uses the halved sizes
            case Gravity.BOTTOM:
                startY = viewHeight - textHeight;
        }
        return startY;
    }

    public float getContentWidth() {
        // Right edge of the last glyph, its score plus its weight. With no glyphs it is the same
        // 4.0 that getGlyphOffset uses for the end position.
        return glyphs.size() == 0 ? 4.0F : SortableKey.getScore(glyphs.get(glyphs.size() - 1)) + SortableKey.getWeight(glyphs.get(glyphs.size() - 1));
    }

    public float getRemainingWidth() {
        return totalWidth - scrollX;
    }
}

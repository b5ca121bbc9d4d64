/*
 * An edit text that shows its content with a space after every character except the last, each
 * space scaled horizontally by a configurable proportion. It keeps the unspaced text for callers.
 * setText stores the raw text and displays the spaced copy, and setSelection maps a raw index to
 * its spaced position.
 */
package br.com.fs.fslogin.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.VisibleForTesting;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.fs.fslogin.R;

public final class SpacedEditText extends TextInputEditText {

  private float spacingProportion;
  private SpannableStringBuilder unspacedText;

  public SpacedEditText(Context context) {
    super(context);
    readAttributes(context, null);
  }

  public SpacedEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  @VisibleForTesting
  void readAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpacedEditText);
    // Defaults to 1, which leaves each inserted space at normal width.
    spacingProportion = typedArray.getFloat(R.styleable.SpacedEditText_spacingProportion, 1f);
    typedArray.recycle();
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    this.unspacedText = new SpannableStringBuilder(text);
    super.setText(applySpacing(text), TextView.BufferType.SPANNABLE);
  }

  @Override
  public void setSelection(int index) {
    // Raw index i maps to 2i-1, right after raw character i-1. For "1234", shown as "1 2 3 4",
    // index 2 gives 3 (just after "2") and index 4 gives 7 (the end). The clamp turns index 0 into
    // 0.
    int newIndex = index * 2 - 1;
    newIndex = Math.max(Math.min(newIndex, unspacedText.length() * 2 - 1), 0);
    try {
      super.setSelection(newIndex);
    } catch (IndexOutOfBoundsException iobe) {
      throw new IndexOutOfBoundsException(
          iobe.getMessage() + ", requestedIndex=" + index + ", newIndex= " + newIndex
              + ", originalText=" + this.unspacedText);
    }
  }

  private SpannableStringBuilder applySpacing(CharSequence source) {
    SpannableStringBuilder builder = new SpannableStringBuilder();

    int length = source.length();

    // The loop stops before the last character, so no trailing space is added. spanIndex follows
    // each space, at 1, 3, 5 and so on.
    for (int i = 0, spanIndex = -1; i < length - 1; ++i) {
      builder.append(source.charAt(i));
      builder.append(" ");
      spanIndex += 2;
      builder.setSpan(new ScaleXSpan(spacingProportion), spanIndex, spanIndex + 1,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Don't forget the last character.
    if (length != 0) {
      builder.append(source.charAt(length - 1));
    }

    return builder;
  }

  public Editable getUnspacedText() {
    return unspacedText;
  }
}

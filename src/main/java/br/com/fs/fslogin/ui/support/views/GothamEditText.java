/*
 * An AppCompat edit text that takes its typeface from the font name attribute in its XML
 * attributes, through the shared font manager. The Context-only constructor skips this and keeps
 * the default typeface.
 */
package br.com.fs.fslogin.ui.support.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import br.com.fs.fslogin.utils.FontManager;

public class GothamEditText extends AppCompatEditText {

  public GothamEditText(Context context) {
    super(context);
  }

  public GothamEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    FontManager.getInstance().applyFont(this, attrs);
  }

  public GothamEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    FontManager.getInstance().applyFont(this, attrs);
  }
}

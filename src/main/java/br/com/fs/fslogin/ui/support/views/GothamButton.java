/*
 * A Button whose attribute-taking constructors read the font name attribute and set the matching
 * cached typeface from the shared font manager. The Context-only constructor skips this and keeps
 * the default typeface.
 */
package br.com.fs.fslogin.ui.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import br.com.fs.fslogin.utils.FontManager;

public class GothamButton extends Button {

  public GothamButton(Context context) {
    super(context);
  }

  public GothamButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    FontManager.getInstance().applyFont(this, attrs);
  }

  public GothamButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    FontManager.getInstance().applyFont(this, attrs);
  }
}

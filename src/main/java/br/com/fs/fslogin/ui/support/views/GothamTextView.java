/*
 * A TextView whose three attribute-taking constructors read the font name attribute and apply the
 * matching cached typeface after the superclass has applied its own style. The Context-only
 * constructor keeps the default typeface.
 */
package br.com.fs.fslogin.ui.support.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.fs.fslogin.utils.FontManager;

public class GothamTextView extends TextView {

  public GothamTextView(Context context) {
    super(context);
  }

  public GothamTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    FontManager.getInstance().applyFont(this, attrs);
  }

  public GothamTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    FontManager.getInstance().applyFont(this, attrs);
  }

  /**
   * The four-argument superclass constructor exists only from Lollipop on, and the annotation
   * marks it for that API level.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public GothamTextView(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    FontManager.getInstance().applyFont(this, attrs);
  }
}

package br.com.fs.core.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The libraries' GothamEditText under its core name: the login library's view, with the font its layout names.
 */
public class GothamEditText extends br.com.fs.fslogin.ui.support.views.GothamEditText {

  public GothamEditText(Context context) {
    super(context);
  }

  public GothamEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GothamEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

package br.com.fs.core.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The libraries' GothamButton under its core name: the login library's view, with the font its layout names.
 */
public class GothamButton extends br.com.fs.fslogin.ui.support.views.GothamButton {

  public GothamButton(Context context) {
    super(context);
  }

  public GothamButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GothamButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

package br.com.fs.core.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The libraries' GothamTextView under its core name: the login library's view, with the font its layout names.
 */
public class GothamTextView extends br.com.fs.fslogin.ui.support.views.GothamTextView {

  public GothamTextView(Context context) {
    super(context);
  }

  public GothamTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GothamTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

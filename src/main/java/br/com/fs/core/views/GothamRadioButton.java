package br.com.fs.core.views;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import br.com.fs.fslogin.utils.FontManager;

public class GothamRadioButton extends AppCompatRadioButton {

  public GothamRadioButton(Context context) {
    super(context);
  }

  public GothamRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    FontManager.getInstance().applyFont(this, attrs);
  }

  public GothamRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    FontManager.getInstance().applyFont(this, attrs);
  }
}

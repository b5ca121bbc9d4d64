/*
 * Login theme that supplies the Tim learning login style resource id.
 */
package br.com.fs.fslogin.ui.theme;

import android.support.annotation.StyleRes;

import br.com.fs.fslogin.R;

public class TimLearningTheme implements LoginTheme {

  @Override @StyleRes public int getThemeResId() {
    return R.style.TimLearningLoginTheme;
  }
}

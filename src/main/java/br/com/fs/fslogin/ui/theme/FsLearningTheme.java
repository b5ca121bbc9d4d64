/*
 * Login theme that supplies the FS learning login style resource id.
 */
package br.com.fs.fslogin.ui.theme;

import android.support.annotation.StyleRes;

import br.com.fs.fslogin.R;

public class FsLearningTheme implements LoginTheme {

  @Override @StyleRes public int getThemeResId() {
    return R.style.FSLearningLoginTheme;
  }
}

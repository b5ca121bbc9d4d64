/*
 * Login theme that supplies the Hero login style resource id.
 */
package br.com.fs.fslogin.ui.theme;

import android.support.annotation.StyleRes;

import br.com.fs.fslogin.R;

public class HeroTheme implements LoginTheme {

  @Override @StyleRes public int getThemeResId() {
    return R.style.HeroLoginTheme;
  }
}

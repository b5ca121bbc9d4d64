/*
 * Login theme that supplies the Vivo login style resource id.
 */
package br.com.fs.fslogin.ui.theme;

import br.com.fs.fslogin.R;

public class VivoTheme implements LoginTheme {

  @Override
  public int getThemeResId() {
    return R.style.VivoLoginTheme;
  }
}

/*
 * Login theme that supplies the Oi login style resource id.
 */
package br.com.fs.fslogin.ui.theme;

import android.support.annotation.StyleRes;

import br.com.fs.fslogin.R;

public class OiTheme implements LoginTheme {

  @Override @StyleRes public int getThemeResId() {
    return R.style.OiLoginTheme;
  }
}

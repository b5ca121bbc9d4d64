/*
 * Login theme that supplies the Oi cloud PIN confirmation style.
 */
package br.com.fs.fslogin.ui.theme;

import br.com.fs.fslogin.R;

public class OiCloudPinTheme implements LoginTheme {

  @Override
  public int getThemeResId() {
    return R.style.OiCloudPinConfirmationTheme;
  }
}

/*
 * Contract for a login theme: one method that returns its style resource id.
 */
package br.com.fs.fslogin.ui.theme;

import android.support.annotation.StyleRes;

public interface LoginTheme {

  @StyleRes int getThemeResId();
}

package br.com.fs.fslogin.utils;

import android.support.annotation.Keep;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * These values must match the literal product keys used in ThemeResolver.
 */
@Keep public class ProductConstant {
  @Keep
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({ FUNAMBOL, SECURITY, LEARNING })
  public @interface ProductName {

  }

  public static final String FUNAMBOL = "funambol";
  public static final String SECURITY = "security";
  public static final String LEARNING = "learning";
}

/*
 * Defines the carrier name strings, which equal the carrier keys in the theme lookup table.
 */
package br.com.fs.fslogin.utils;

import android.support.annotation.Keep;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep public class CarrierConstant {
  /**
   * Source-retained StringDef: lint limits values annotated with CarrierName to the six constants
   * below, and nothing of it remains at run time.
   */
  @Keep
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({ VIVO, VIVO_B2B, HERO, TIM, OI, FS })
  public @interface CarrierName {

  }

  public static final String VIVO = "vivo";
  public static final String VIVO_B2B = "vivob2b";
  public static final String HERO = "hero";
  public static final String TIM = "tim";
  public static final String OI = "oi";
  public static final String FS = "fsensina";
}

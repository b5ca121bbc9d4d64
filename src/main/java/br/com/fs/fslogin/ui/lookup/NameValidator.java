/*
 * Answers whether a string is one of the known product names or carrier names by checking two
 * fixed sets, built once from the shared constants. Matching is exact and case-sensitive.
 */
package br.com.fs.fslogin.ui.lookup;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import br.com.fs.fslogin.utils.CarrierConstant;
import br.com.fs.fslogin.utils.ProductConstant;

public class NameValidator {

  private static final Set<String> PRODUCTS =
      new HashSet<>(Collections.unmodifiableCollection(
          Arrays.asList(ProductConstant.FUNAMBOL, ProductConstant.SECURITY,
              ProductConstant.LEARNING)));

  private static final Set<String> CARRIERS =
      new HashSet<>(Collections.unmodifiableCollection(
          Arrays.asList(CarrierConstant.VIVO, CarrierConstant.VIVO_B2B, CarrierConstant.HERO,
              CarrierConstant.TIM,
              CarrierConstant.OI, CarrierConstant.FS)));

  /**
   * A null value returns false, because no null was put in either set and HashSet accepts null
   * lookups.
   */
  public static boolean isProduct(String value) {
    return PRODUCTS.contains(value);
  }

  public static boolean isCarrier(String value) {
    return CARRIERS.contains(value);
  }
}

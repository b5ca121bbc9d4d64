/*
 * Reads external reference values from a parsed token, taking either its mobile or its fixed
 * section as the flag chooses. One method picks the value for the product set in the login service
 * config. The other serializes the section to JSON with Gson and reads any named key.
 */
package br.com.fs.fslogin.utils;

import android.support.annotation.Nullable;

import br.com.fs.fslogin.login.auth.LoginServiceLocator;
import br.com.fs.fslogin.rest.TokenModel;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ExtRefReader {

  @Nullable
  protected static String getExtRef(TokenModel token, boolean isExtRefFixa) {
    TokenModel.ExtRefBase extRef = selectExtRefBase(token, isExtRefFixa);
    if (extRef == null) return null;
    String product = getProductName();
    // A product outside the three known names falls through to null. A null product would throw
    // here, because a switch on a String calls its methods.
    switch (product) {
      case ProductConstant.FUNAMBOL:
        return extRef.getFunambol();
      case ProductConstant.SECURITY:
        return extRef.getFsvendor();
      case ProductConstant.LEARNING:
        return extRef.getLearning();
    }
    return null;
  }

  @Nullable
  protected static String getExtRefValue(TokenModel token, String keyName, boolean isExtRefFixa) {
    TokenModel.ExtRefBase extRefSection = selectExtRefBase(token, isExtRefFixa);
    if (extRefSection == null) {
      return null;
    }
    try {
      Gson gson = new Gson();
      String extRefJson = gson.toJson(extRefSection);
      // getString throws when the key is absent, and the catch turns that, like any other failure,
      // into null.
      return new JSONObject(extRefJson).getString(keyName);
    } catch (Exception e) {
      return null;
    }
  }

  private static TokenModel.ExtRefBase selectExtRefBase(TokenModel token, boolean isExtRefFixa) {
    if (token == null) return null;
    // A null token or a token without the chosen section yields null, which both public readers
    // return at once.
    return isExtRefFixa ? getFixedExtRefSection(token) : getExtRefSection(token);
  }

  private static TokenModel.ExtRefMobile getExtRefSection(TokenModel token) {
    return token.getExtref();
  }

  private static TokenModel.ExtRefFixed getFixedExtRefSection(TokenModel token) {
    return token.getExtrefFixa();
  }

  private static String getProductName() {
    return LoginServiceLocator.getLoginService().getConfig().getProduct();
  }
}

/*
 * Decodes the payload part of a dot-separated token into a TokenModel with Gson and answers
 * questions about its external reference sections, passing section reading to ExtRefReader.
 * Failures are logged and become null or false instead of being thrown.
 */
package br.com.fs.fslogin.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import br.com.fs.fslogin.rest.TokenModel;

import com.google.gson.Gson;

public class FirebaseTokenUtils {

  @Nullable
  public static TokenModel parseToken(String token) {
    try {
      Gson gson = new Gson();
      String decodeToken = decodeTokenPayload(token);
      // When decoding fails, the payload is null, Gson's fromJson returns null for it, and so the
      // result is null without an exception.
      return gson.fromJson(decodeToken, TokenModel.class);
    } catch (Exception e) {
      Log.d("FirebaseUtils", "parseFirebaseTokenToTokenModel: " + e.getMessage());
      return null;
    }
  }

  public static boolean hasExtRef(String firebaseToken, boolean isExtRefFixa) {
    try {
      TokenModel firebaseTokenModel = parseToken(firebaseToken);
      String extRef = ExtRefReader.getExtRef(firebaseTokenModel, isExtRefFixa);
      // A null model, a missing section, an unknown product or an empty value all give false here.
      return !TextUtils.isEmpty(extRef);
    } catch (Exception e) {
      Log.e("FirebaseUtils", "hasExtRef: " + e.getMessage());
      return false;
    }
  }

  @Nullable
  public static String decodeTokenPayload(String token) {
    try {
      // Takes the second dot-separated part. A token with no dot makes split[1] throw, and the
      // catch turns that into null.
      String[] split = token.split("\\.");
      // Convert the URL-safe Base64 alphabet to the standard one
      String payload = split[1].replace("_", "/").replace("-", "+");
      byte[] payloadBytes = Base64.decode(payload, Base64.DEFAULT);

      return new String(payloadBytes, "UTF-8");
    } catch (Exception e) {
      Log.e("FirebaseUtils", "decodeToken: " + e.getMessage());
      return null;
    }
  }

  @Nullable
  public static String getExtRefValue(TokenModel token, String keyName, boolean isExtRefFixa) {
    return ExtRefReader.getExtRefValue(token, keyName, isExtRefFixa);
  }

  public static String getExtRefKey(boolean isExtRefFixa) {
    // These names match the JSON keys that hold the fixed and mobile sections.
    return isExtRefFixa ? "extref_fixo" : "extref";
  }
}

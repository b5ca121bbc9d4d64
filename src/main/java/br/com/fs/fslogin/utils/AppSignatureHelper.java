package br.com.fs.fslogin.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Helper that computes 11 character hash strings from the package name and the signing
 * certificates of the running app.
 */

public class AppSignatureHelper extends ContextWrapper {
  public static final String LABEL = "a";

  public AppSignatureHelper(Context context) {
    super(context);
    /**
     * Get all package signatures for the current package
     */
    getSignatureHashes();
  }

  /**
   * This method returns an ArrayList with one hash string for each signature of the current package.
   */
  public ArrayList<String> getSignatureHashes() {
    ArrayList<String> appCodes = new ArrayList<>();
    try {
      // Get all package signatures for the current package
      String packageName = getPackageName();
      PackageManager packageManager = getPackageManager();
      // Only an unknown package throws here. In that case the empty list is returned.
      Signature[] signatures =
          packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
      // For each signature create a compatible hash
      for (Signature signature : signatures) {
        // Each signing certificate yields its own hash. A null from hashSignature, when SHA-256 is
        // unavailable, is skipped.
        String hash = hashSignature(packageName, signature.toCharsString());
        if (hash != null) {
          appCodes.add(String.format("%s", hash));
        }
      }
    } catch (PackageManager.NameNotFoundException ignore) {
    }
    return appCodes;
  }

  private static String hashSignature(String packageName, String signature) {
    // The digest input is the package name, one space, then the certificate's hex character
    // string.
    String appInfo = packageName + " " + signature;

    try {
      final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

      // The input is fed to the digest on every API level
      messageDigest.update(appInfo.getBytes(Charset.forName("UTF-8")));

      // truncated to 9 bytes
      byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
      // encode into Base64
      String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);

      // Nine bytes encode to exactly 12 Base64 characters with no padding, and the first 11 are
      // kept.
      return base64Hash.substring(0, 11);
    } catch (NoSuchAlgorithmException ignore) {
    }
    return null;
  }
}

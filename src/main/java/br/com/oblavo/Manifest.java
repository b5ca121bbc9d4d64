/*
 * Holds permission names as string constants under Manifest.permission, for lookup by code.
 */
package br.com.oblavo;

public final class Manifest {
  public static final class permission {
    public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    public static final String C2D_MESSAGE="br.com.fs.vivoprotege.permission.C2D_MESSAGE";
  }
}

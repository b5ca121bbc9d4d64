/*
 * Fetches a drawable by resource id through ContextCompat, which handles API-level differences.
 * The result may be null, as the annotation states.
 */
package br.com.fs.fslogin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

public final class DrawableHelper {

  @Nullable public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
    return ContextCompat.getDrawable(context, resId);
  }
}

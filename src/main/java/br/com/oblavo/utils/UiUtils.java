package br.com.oblavo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import br.com.oblavo.R;

/**
 * Colours, drawables, keyboard and toast helpers for the app's screens and notifications.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** The small icon of the app's notifications. */
    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    /** The accent colour of the app's notifications. */
    public static int getNotificationColor(Context context) {
        return getColor(context, R.color.color_notification);
    }

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** The toolbar's back arrow. */
    public static Drawable getBackArrow(Context context) {
        return getDrawable(context, R.drawable.abc_ic_ab_back_material);
    }

    public static void showKeyboard(Context context, View view) {
        if (context != null && view != null) {
            view.requestFocus();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void showToastMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

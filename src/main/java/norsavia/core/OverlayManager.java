package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Shared holder for overlay windows. It is held weakly, so a new instance is built once the
 * previous one has been collected.
 */
public final class OverlayManager {
  private static final String LOG_TAG = OverlayManager.class.getSimpleName();

  private static WeakReference<OverlayManager> instance;
  @NonNull
  final Set<View> views = Collections.synchronizedSet(new HashSet<View>());
  @NonNull
  final Runnable clearTask = new ClearViewsTask(this);
  @NonNull
  final Handler handler;
  @Nullable
  final WindowManager windowManager;
  @NonNull
  final WindowManager.LayoutParams params;

  @NonNull
  private final WindowManager.LayoutParams touchParams;

  private OverlayManager(@NonNull AccessibilityService context) {
    handler = new Handler(context.getMainLooper());
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int type;
    // TYPE_ACCESSIBILITY_OVERLAY exists only from API 22. Earlier versions fall back to a toast
    // window.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
    } else {
      type = WindowManager.LayoutParams.TYPE_TOAST;
    }
    params = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        type,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
        PixelFormat.TRANSPARENT
    );
    params.windowAnimations = android.R.style.Animation_Translucent;
    touchParams = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        type,
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        PixelFormat.TRANSPARENT
    );
    touchParams.windowAnimations = android.R.style.Animation_Translucent;
  }

  @NonNull
  public static synchronized OverlayManager getInstance(@NonNull AccessibilityService context) {
    OverlayManager instance = null;
    if (OverlayManager.instance != null) {
      instance = OverlayManager.instance.get();
    }
    if (instance == null) {
      instance = new OverlayManager(context);
      OverlayManager.instance = new WeakReference<>(instance);
    }
    return instance;
  }
}

package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

/**
 * Reports input method window visibility through the hidden getInputMethodWindowVisibleHeight method when it is
 * available, or falls back to a constant state otherwise.
 *
 * @hidden
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class ImeHeightProbe implements WindowModeSource {
    private final static String TAG = ImeHeightProbe.class.getSimpleName();

    /**
     * Chosen once at construction. The method lookup is never repeated.
     */
    private final HeightStrategy strategy;
    /**
     * Package-private so ReflectionHeightStrategy can invoke the hidden method on it.
     */
    final InputMethodManager inputMethodManager;

    ImeHeightProbe(@NonNull final Context context) {
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // getDeclaredMethod finds only methods declared on the runtime class itself, not inherited
        // ones.
        final Method heightMethod = findHeightMethod();

        if(heightMethod != null) {
            strategy = new ReflectionHeightStrategy(this, heightMethod);
        } else {
            // Without the hidden method, getMode always reports 0.
            strategy = new FallbackHeightStrategy();
        }
    }

    @Nullable
    private Method findHeightMethod() {
        Method heightMethod;

        try {
            heightMethod = inputMethodManager.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight");
        } catch (final NoSuchMethodException e) {
            heightMethod = null;
        }

        return heightMethod;
    }

    @Override
    public final int getMode() {
        return strategy.getState();
    }

    @Override
    public final void refresh(@NonNull final AccessibilityService service) { }
}

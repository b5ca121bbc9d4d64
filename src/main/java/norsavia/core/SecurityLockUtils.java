package norsavia.core;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public final class SecurityLockUtils {
    private SecurityLockUtils() {
    }

    /**
     * Any reflection or service failure yields 0. The internal class is constructed before the SDK
     * check, so its absence also yields 0 on newer platforms.
     */
    @SuppressLint({"NewApi"})
    private static int getPasswordQuality(Context context) {
        try {
            Class<?> klass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object lockPatternUtils = klass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // The keyguard answer is mapped onto the same scale, so isLockSecured needs only
                // one threshold.
                return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure() ? 131072 : 0;
            }
            return ((Integer) klass.getMethod("getActivePasswordQuality", new Class[0]).invoke(lockPatternUtils, new Object[0])).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isLockSecured(Context context) {
        return getPasswordQuality(context) >= 131072;
    }
}

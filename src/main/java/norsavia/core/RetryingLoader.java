/*
 * Runs a PackageQuery up to five times, 500 ms apart, until it returns non-null, and returns
 * getFallback otherwise.
 */
package norsavia.core;

import android.content.Context;
import android.os.SystemClock;

public class RetryingLoader<V> {
    @SuppressWarnings("unchecked")
    public static <T> T retryQuery(Context context, PackageQuery packageQuery) {
        Object result = null;
        for (int i = 1; i <= 5; i++) {
            try {
                result = packageQuery.query(context.getPackageManager());
            } catch (RuntimeException e) {
                // Only a plain RuntimeException is retried; subclasses give the fallback at once
                if (!e.getClass().getName().equals(RuntimeException.class.getName())) {
                    return (T) packageQuery.getFallback();
                }
            } catch (Exception e) {
                // A checked exception ends the loop at once with the fallback.
                return (T) packageQuery.getFallback();
            }
            if (result != null) {
                break;
            }
            // The sleep also follows the fifth null result, so the worst case waits about 2.5
            // seconds before the fallback.
            SystemClock.sleep(500L);
        }
        return (T) (result == null ? packageQuery.getFallback() : result);
    }
}

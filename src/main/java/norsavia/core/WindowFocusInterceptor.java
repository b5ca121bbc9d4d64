package norsavia.core;

import android.app.Activity;
import android.view.Window.Callback;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Intercepts activity's onWindowFocusChanged method and notifies the focus changes
 * through a FocusListener.
 */
public final class WindowFocusInterceptor implements InvocationHandler {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<FocusListener> listenerRef;
    private final Method focusMethod;

    private WindowFocusInterceptor(Activity activity, FocusListener listener)
            throws NoSuchMethodException {
        this.activityRef = new WeakReference<Activity>(activity);
        this.listenerRef = new WeakReference<FocusListener>(listener);
        this.focusMethod = Callback.class.getMethod("onWindowFocusChanged", new Class[]{
                Boolean.TYPE
        });
    }

    static void installCallback(Activity activity, FocusListener listener)
            throws NoSuchMethodException {
        WindowFocusInterceptor interceptor = new WindowFocusInterceptor(activity, listener);
        Callback callback = (Callback) Proxy.newProxyInstance(
                activity.getClass().getClassLoader(),
                new Class[]{Callback.class}, interceptor);
        activity.getWindow().setCallback(callback);
    }

    public static void clearCallback(Activity activity) {
        activity.getWindow().setCallback(null);
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        Activity a = activityRef.get();
        if (a != null) {
            if (method.equals(focusMethod)) {
                FocusListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onFocusChanged(a, (Boolean) args[0]);
                }
            }
            return method.invoke(a, args);
        }
        return null;
    }
}

package norsavia.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ReflectionHeightStrategy implements HeightStrategy {
    private ImeHeightProbe probe;
    private Method heightMethod;

    ReflectionHeightStrategy(final ImeHeightProbe imeProbe, final Method method) {
        probe = imeProbe;
        heightMethod = method;
    }
    @Override
    public final int getState() {
        // 0 when the call fails or returns no Integer, 1 for a zero height, 2 for any nonzero
        // height.
        int visible = 0;
        try {
            final Object value = heightMethod.invoke(probe.inputMethodManager);
            if(value instanceof Integer) {
                final int height = (Integer)value;
                visible = height != 0 ? 2 : 1;
            }
        } catch (IllegalAccessException | InvocationTargetException e) { }

        return visible;
    }
}

package com.norsavia;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Test helper: state that the SDK's start sets up, set by hand, so that tests begin behind the licence check (the
 * start needs a customization config signed with the vendor's key, which no test has).
 */
public final class SdkStateByHand {

    private SdkStateByHand() {
    }

    /** A state storage that holds nothing yet and keeps nothing. */
    public static ServiceStateStorage nothingStored() {
        return new ServiceStateStorage() {
            @Override
            public void read(ServiceState state) throws IOException {
                throw new IOException("nothing stored");
            }

            @Override
            public void write(ServiceState state) {
            }
        };
    }

    /** The customization settings the start reads from its signed file ("on" is true): keys and values in turn. */
    public static CustomizationConfig config(String... keysAndValues) throws Exception {
        Properties properties = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return behind(CustomizationConfig.class, "properties", properties);
    }

    /** An object of the type with only the given fields set (names and values in turn), as its constructor sets them. */
    public static <T> T behind(Class<T> type, Object... namesAndValues) throws Exception {
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field unsafe = unsafeType.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        T object = type.cast(unsafeType.getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), type));
        for (int i = 0; i < namesAndValues.length; i += 2) {
            set(object, (String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    /**
     * Sets a field of the object (declared in its class or a superclass), or a static field of a class given as the
     * object, as the SDK's start sets it.
     */
    public static void set(Object object, String name, Object value) throws Exception {
        Class<?> start = object instanceof Class ? (Class<?>) object : object.getClass();
        for (Class<?> type = start; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(object instanceof Class ? null : object, value);
                return;
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }
}

package com.norsavia.shared;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reflection helpers that report lookup and access failures as null, false or NOT_FOUND instead of
 * throwing. The exceptions are printed only when DEBUG is true.
 */
public final class ReflectionUtils {
    private static final String TAG = ReflectionUtils.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final String STYLEABLE_CLASS_NAME = "android.R$styleable";
    public static final int NOT_FOUND = -1;

    private ReflectionUtils() {
    }

    public static boolean classExists(final String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Caches getStyleableInt results by name, misses included, so each name goes through
     * reflection only once. HashMap is unsynchronized, so concurrent callers need outside locking.
     */
    private static final HashMap<String, Integer> styleableCache = new HashMap<String, Integer>();

    /**
     * Only methods declared on the object's exact runtime class are found, because
     * getDeclaredMethod skips superclasses. Null means the method is missing or threw, and it is
     * also the normal result of a void method.
     */
    public static Object invokeMethod(final Object object, final String methodName,
                                      final Class[] parameterTypes,
                                      final Object ... args) {
        final Object result;
        final Method method = findMethodByClassName(object.getClass().getName(),
                methodName, parameterTypes);
        if (method != null) {
            try {
                result = method.invoke(object, args);
                return result;
            } catch (IllegalArgumentException e) {
                handleException(e);
            } catch (IllegalAccessException e) {
                handleException(e);
            } catch (InvocationTargetException e) {
                handleException(e);
            }
        }
        return null;
    }

    public static Object invokeStaticMethod(final String className,
                                            final String methodName,
                                            final Class[] parameterTypes,
                                            final Object ... args) {
        final Object result;
        final Method method = findMethodByClassName(className, methodName, parameterTypes);
        if (method != null) {
            try {
                result = method.invoke(null, args);
                return result;
            } catch (IllegalArgumentException e) {
                handleException(e);
            } catch (IllegalAccessException e) {
                handleException(e);
            } catch (InvocationTargetException e) {
                handleException(e);
            }
        }
        return null;
    }

    private static Method findMethodByClassName(final String className,
                                                final String methodName,
                                                final Class ... parameterTypes) {
        Method method = null;
        try {
            Class<?> clazz = Class.forName(className);
            // A null parameterTypes array matches a method with no parameters.
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
            }
        } catch (ClassNotFoundException e) {
            handleException(e);
        } catch (NoSuchMethodException e) {
            handleException(e);
        }
        return method;
    }

    /**
     * Passes null parameter types and no arguments, so only a no-argument method matches.
     */
    public static void callStaticVoidMethod(final String className, String methodName) {
        invokeStaticMethod(className, methodName, null);
    }

    public static void invokeVoidMethod(final Object object, final String methodName) {
        invokeMethod(object, methodName, null);
    }


    private static Method findMethodOf(final Object object, final String methodName,
                                       final Class ... parameterTypes) {
        return findMethodByClassName(object.getClass().getName(), methodName, parameterTypes);
    }

    /**
     * A missing field is cached as NOT_FOUND, so later calls with that name never look it up
     * again.
     */
    public static int getStyleableInt(final String styleName) {
        final int result;
        if (styleableCache.containsKey(styleName)) {
            result = styleableCache.get(styleName);
        } else {
            final Object field = getStaticFieldValue(STYLEABLE_CLASS_NAME, styleName);
            if (field != null) {
                result = (Integer) field;
            } else {
                result = NOT_FOUND;
            }
            styleableCache.put(styleName, result);
        }
        return result;
    }

    /**
     * Not cached, unlike getStyleableInt. A missing field gives an empty array rather than null.
     */
    public static int[] getStyleableArray(final String styleName) {
        final Object field = getStaticFieldValue(STYLEABLE_CLASS_NAME, styleName);
        if (field != null) {
            return (int[])field;
        }
        return new int[0];
    }

    /**
     * Returns null both when the field is missing and when its value is null.
     */
    public static Object getStaticFieldValue(final String className, final String fieldName) {
        final Object result;
        final Field field = findFieldByClassName(className, fieldName);
        if (field != null) {
            try {
                result = field.get(null);
                return result;
            } catch (IllegalArgumentException ignore) {
            } catch (IllegalAccessException ignore) {
            }
        }
        return null;
    }

    /**
     * Returns false when the field is missing, cannot be written, or the value's type does not
     * fit.
     */
    public static boolean setStaticFieldValue(final String className,
                                              final String fieldName,
                                              final Object value) {
        final Field field = findFieldByClassName(className, fieldName);
        if (field != null) {
            try {
                field.set(null, value);
                return true;
            } catch (IllegalArgumentException ignore) {
            } catch (IllegalAccessException ignore) {
            }
        }
        return false;
    }

    /**
     * Only fields declared on the runtime class itself are seen, so inherited fields give null.
     */
    public static Object getFieldValue(final Object object, final String fieldName) {
        final Field field = findFieldOf(object, fieldName);
        if (field != null) {
            try {
                return field.get(object);
            } catch (IllegalArgumentException ignore) {
            } catch (IllegalAccessException ignore) {
            }
        }
        return null;
    }

    public static boolean setFieldValue(final Object object,
                                        final String fieldName,
                                        final Object value) {
        final Field field = findFieldOf(object, fieldName);
        if (field != null) {
            try {
                field.set(object, value);
                return true;
            } catch (IllegalArgumentException ignore) {
            } catch (IllegalAccessException ignore) {
            }
        }
        return false;
    }

    private static Field findFieldOf(final Object object, final String fieldName) {
        return findFieldByClassName(object.getClass().getName(), fieldName);
    }

    private static Field findFieldByClassName(final String className,
                                              final String fieldName) {
        Field field = null;
        try {
            final Class<?> clazz = Class.forName(className);
            field = clazz.getDeclaredField(fieldName);
            // Lets private fields be read and written.
            field.setAccessible(true);
        } catch (ClassNotFoundException e) {
            handleException(e);
        } catch (NoSuchFieldException e) {
            handleException(e);
        }
        return field;
    }

    /**
     * Exchanges every field declared on the exact runtime class; superclass fields are untouched.
     * Static fields are set to their own value and keep it. An exception partway through leaves
     * the fields before it already swapped.
     */
    public static void swapFields(final Object src, final Object dest) {
        if (!src.getClass().equals(dest.getClass())) {
            throw new IllegalArgumentException("Objects 'src' and 'dest' must belong to the same class");
        }
        try {
            final Class<?> clazz = Class.forName(src.getClass().getName());
            final Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object temp = field.get(src);
                field.set(src, field.get(dest));
                field.set(dest, temp);
            }
        } catch (ClassNotFoundException e) {
            handleException(e);
        } catch (IllegalArgumentException e) {
            handleException(e);
        } catch (IllegalAccessException e) {
            handleException(e);
        }
    }

    /**
     * Swallows the exception. DEBUG is a compile-time false, so nothing is printed.
     */
    private static void handleException(final Exception e) {
        if (DEBUG) {
            e.printStackTrace();
        }
    }
}

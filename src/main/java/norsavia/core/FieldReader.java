package norsavia.core;

import java.lang.reflect.Field;

/**
 * Reads hidden fields by reflection.
 */
final class FieldReader {
    private FieldReader() {
    }

    /**
     * Reads a field declared on clazz itself, private ones included. An inherited field throws
     * NoSuchFieldException.
     */
    static Object readFieldByName(Class<?> clazz, String fieldName, Object object) throws IllegalAccessException, NoSuchFieldException {
        return readField(clazz.getDeclaredField(fieldName), object);
    }

    static Object readField(Field field, Object object) throws IllegalAccessException {
        field.setAccessible(true);
        return field.get(object);
    }
}

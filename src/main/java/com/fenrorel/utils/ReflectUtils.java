/*
 * Helpers for reading constants by reflection: check that a field is public, static and final and
 * has an exact type, then read its value.
 */
package com.fenrorel.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtils {

    public static boolean isPulicStaticFinalField(Field field) {
        int m = field.getModifiers();
        return Modifier.isPublic(m) && Modifier.isStatic(m) && Modifier.isFinal(m);
    }

    public static boolean isMatchFieldType(Field field, Class<?> type) {
        // Exact class match, so a field of a subclass or a boxed type does not match.
        return field.getType() == type;
    }

    /**
     * Null when the field cannot be read.
     */
    public static <T> T getPulicStaticFinalFieldValue(Field field, Class<T> type) {
        try {
            // For a static field the object argument is ignored.
            return type.cast(field.get(null));
        } catch (IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }
}

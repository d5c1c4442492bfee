package com.lanvenex.video.util;

import java.lang.reflect.Field;

/** Stand-in for the host's reflection helper. */
public class ReflectUtil {

    /** The value of the named field, declared in the object's class or a superclass; null on failure. */
    public static Object getDeclaredField(Object object, String fieldName) {
        for (Class<?> cls = object == null ? null : object.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}

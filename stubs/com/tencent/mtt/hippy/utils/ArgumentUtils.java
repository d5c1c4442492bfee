package com.tencent.mtt.hippy.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Part of the Hippy engine stand-in: passes JS values to the annotated methods of modules and views. */
public class ArgumentUtils {

    /** A JS number becomes the parameter's number type; other values pass as they are. */
    public static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            } else if (type == double.class || type == Double.class) {
                return n.doubleValue();
            } else if (type == long.class || type == Long.class) {
                return n.longValue();
            }
        }
        return value;
    }

    /** What the method throws is thrown on, wrapped in a RuntimeException when checked. */
    public static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

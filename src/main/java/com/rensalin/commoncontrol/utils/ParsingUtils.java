/*
 * Decides whether a value counts as empty by testing its runtime type in turn: null, then
 * Collection, Map, CharSequence and arrays of any element type, with isNotEmpty as the plain
 * negation.
 */
package com.rensalin.commoncontrol.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness of a parsed result: null, or an empty collection, map, text or array.
 */
public class ParsingUtils {

    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        // Any other object, a number included, counts as non-empty.
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}

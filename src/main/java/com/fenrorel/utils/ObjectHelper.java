package com.fenrorel.utils;

import java.util.Collection;
import java.util.Comparator;

/**
 * Utility class to work with Objects: null checks, equality, comparison, getLastIndex etc.
 * <p/>
 * Use {@code import static ObjectHelper.equals} or
 * {@code import static ObjectHelper.nonNull} to get simple syntax.
 */
public final class ObjectHelper {

    /**
     * Throwing here blocks instances even when the constructor is reached by reflection; the class
     * holds only static helpers.
     */
    private ObjectHelper() {
        throw new AssertionError("No java.util.Objects instances for you!");
    }

    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    @SuppressWarnings({"NumberEquality", "UnnecessaryBoxing"})
    public static <T> int compare(T x, T y, java.util.Comparator<? super T> c)
    {
        // Identical references, including two nulls, give 0 without calling the comparator.
        return x == y ? 0 : c.compare(x, y);
    }

    /**
     * An empty collection gives -1.
     */
    public static <T> int getLastIndex(Collection<T> collection) {
        return collection.size() - 1;
    }
    
    public static boolean isNull(Object target) {
        return target == null;
    }

    public static boolean nonNull(Object target) {
        return target != null;
    }

}

/*
 * Stand-in for the hot-patch runtime's helper: the empty argument list passed to a director.
 */
package com.landaren.hotfix.runtime.helper;

public final class ArrayHelper {
    public static final Object[] EMPTY = new Object[0];
}

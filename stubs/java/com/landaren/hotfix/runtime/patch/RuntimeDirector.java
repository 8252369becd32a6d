/*
 * Stand-in for the hot-patch runtime's director interface. No patch is ever loaded here, so every
 * m__m field that holds one stays null and each method runs its own body.
 */
package com.landaren.hotfix.runtime.patch;

public interface RuntimeDirector {
    boolean isRedirect(int index);

    Object invocationDispatch(int index, Object receiver, Object... args);
}

/*
 * Stand-in for the game engine's side of the transfer bridge: its send-message entry. The engine
 * can't run here, so the messages the SDK sends are kept, in order, for whoever plays the engine
 * (the game host example, the tests) to read.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnityPlayer {
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
    }
}

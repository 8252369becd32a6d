/*
 * Stand-in for the account app: another app on the device, where the player is signed in, that
 * hands a game a one-time login ticket for that account. The app isn't here: the stand-in keeps
 * the account signed in to it (none: the app isn't installed) and writes the ticket, which the
 * sign-in stand-in (LoginRoutes, loginByAuthTicket) redeems for that account.
 */
package com.landaren.accountapp;

import android.app.Activity;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AccountApp {
    /** The account signed in to the app (first the system property standin.accountApp); null when the app isn't on the device. */
    public static volatile String signedIn = System.getProperty("standin.accountApp");

    public interface TicketCallback {
        void onTicket(String ticket, String accountName);

        void onCancel();
    }

    public static boolean isInstalled() {
        return signedIn != null;
    }

    /** The player agrees in the app; the game gets "auth.<account, base64>.<nonce>". */
    public static void requestTicket(Activity from, TicketCallback callback) {
        String account = signedIn;
        if (account == null) {
            callback.onCancel();
            return;
        }
        String name = Base64.encodeToString(account.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        callback.onTicket("auth." + name + "." + UUID.randomUUID(), account);
    }
}

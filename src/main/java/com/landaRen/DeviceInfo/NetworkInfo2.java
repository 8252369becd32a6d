/*
 * Network metrics, read on each refresh through the context Device stores: the active network
 * from ConnectivityManager, wifi state and signal from WifiManager, the cellular signal from
 * TelephonyManager and byte counts from TrafficStats. A rate is the byte count's change since the
 * previous refresh, per second of the refresh period (periodMs). Before any data, or where a
 * service gives none, the type is -1, the wifi state unknown, the address null and the other figures 0.
 */
package com.landaRen.DeviceInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network information.
 * This class collects network metrics regarding type, state, address, traffic and signal.
 */
class NetworkInfo2 {
    /**
     * Refresh network stats.
     *
     * @param periodMs Refresh period in ms.
     */
    public static void refresh(int periodMs) {
        Context context = Device.getContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        networkType = active == null ? -1 : active.getType();
        available = active != null && active.isConnected();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            wifiState = wifi.getWifiState();
            wifiRssi = wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getRssi();
            wifiStrength = WifiManager.calculateSignalLevel(wifiRssi, 5);
        }
        SignalStrength cell = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cell = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
        }
        signal = (cell == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || cell.getCellSignalStrengths().isEmpty())
                ? 0 : cell.getCellSignalStrengths().get(0).getDbm();
        strength = networkType == ConnectivityManager.TYPE_WIFI ? wifiStrength : (cell == null ? 0 : cell.getLevel());
        address = queryAddress();
        int uid = Process.myUid();
        long[] now = {TrafficStats.getMobileRxBytes(), TrafficStats.getMobileTxBytes(),
                TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid),
                TrafficStats.getTotalRxBytes(), TrafficStats.getTotalTxBytes()};
        for (int i = 0; i < now.length; i++) {
            // TrafficStats gives -1 where a count is unsupported.
            now[i] = Math.max(now[i], 0);
            rates[i] = bytes[i] > 0 && now[i] >= bytes[i] ? (now[i] - bytes[i]) * 1000 / periodMs : 0;
            bytes[i] = now[i];
        }
    }

    public static int getType() {
        return networkType;
    }

    public static int getWifiState() {
        return wifiState;
    }

    public static boolean isAvailable() {
        return available;
    }

    public static String getAddress() {
        return address;
    }

    public static long getMobileRxBytes() {
        return bytes[0];
    }

    public static long getMobileTxBytes() {
        return bytes[1];
    }

    public static long getMobileRxRate() {
        return rates[0];
    }

    public static long getMobileTxRate() {
        return rates[1];
    }

    public static long getAppRxBytes() {
        return bytes[2];
    }

    public static long getAppTxBytes() {
        return bytes[3];
    }

    public static long getAppRxRate() {
        return rates[2];
    }

    public static long getAppTxRate() {
        return rates[3];
    }

    public static long getTotalRxBytes() {
        return bytes[4];
    }

    public static long getTotalTxBytes() {
        return bytes[5];
    }

    public static long getTotalRxRate() {
        return rates[4];
    }

    public static long getTotalTxRate() {
        return rates[5];
    }

    /**
     * Returns the cellular signal in dBm.
     */
    public static int getSignal() {
        return signal;
    }

    public static int getWifiRssi() {
        return wifiRssi;
    }

    /**
     * Returns the wifi signal level, 0 to 4.
     */
    public static int getWifiStrength() {
        return wifiStrength;
    }

    /**
     * Returns the signal level of the active network, 0 to 4.
     */
    public static int getStrength() {
        return strength;
    }

    /**
     * Query the first IPv4 address of an interface that is up and not loopback.
     */
    private static String queryAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inet : Collections.list(face.getInetAddresses())) {
                    if (face.isUp() && !inet.isLoopbackAddress() && inet instanceof Inet4Address) {
                        return inet.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static int networkType = -1;
    private static boolean available = false;
    private static int wifiState = WifiManager.WIFI_STATE_UNKNOWN;
    private static int wifiRssi = 0;
    private static int wifiStrength = 0;
    private static int signal = 0;
    private static int strength = 0;
    private static String address = null;
    /**
     * Mobile, app and total byte counts, received then transmitted, and their rates.
     */
    private static final long[] bytes = new long[6];
    private static final long[] rates = new long[6];
}

/*
 * Reads numbers from /proc and /sys files for the device info classes. Each call opens the file
 * again; a missing or unreadable file, or text that is not a number, gives 0 (or null for a line).
 */
package com.landaRen.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reader for /proc and /sys files.
 */
class ProcFileReader {
    /**
     * Returns the first number in a file, such as a frequency in /sys.
     *
     * @param path File path.
     * @return The number, or 0.
     */
    public static int readFileValue(String path) {
        try {
            return Integer.parseInt(readLine(path).trim().split("\\s+")[0]);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns the number of a "key:   N kB" line, as in /proc/meminfo.
     *
     * @param key  Key before the colon.
     * @param path File path.
     * @return The number, or 0 if the key is absent.
     */
    public static long readKeyValue(String key, String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key + ":")) {
                    return Long.parseLong(line.substring(key.length() + 1).trim().split("\\s+")[0]);
                }
            }
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * Returns the first line of a file.
     *
     * @param path File path.
     * @return The line, or null.
     */
    public static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (Exception ex) {
            return null;
        }
    }
}

/*
 * Two static string helpers: an MD5 hex digest, and a key-sorted query string built from a map.
 */
package com.ch.cuilibrary.uitls;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class StringUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String toMD5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // %02x formats a negative byte as its unsigned value, e.g. -1 gives ff, so the
                // result is always 32 hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * "k1=v1&k2=v2" in key order, so equal parameters give equal cache keys; "" for null.
     */
    public static String transMapToString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
                // E.g. {b=2, a=1} gives a=1&b=2, with an ampersand only between pairs.
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }
}

// Stand-in for Umeng update: configuration (kept only).
package com.umeng.update;

public class UpdateConfig {
    public static boolean debug;

    public static void setDebug(boolean b) {
        debug = b;
    }
}

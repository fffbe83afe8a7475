// Stand-in for Umeng update: configuration (nothing reads it).
package com.umeng.update;

public class UpdateConfig {
    public static void setDebug(boolean b) {
    }
}

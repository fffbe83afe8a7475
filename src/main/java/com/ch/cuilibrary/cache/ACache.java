/*
 * Each put writes a file named by the key whose body is the expiry time in milliseconds, a
 * newline, then the value. getAsString reads the first line back; once that time has passed it
 * deletes the file and returns null, otherwise it returns the rest.
 */
package com.ch.cuilibrary.cache;

import com.ch.cuilibrary.uitls.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Disk string cache: one file per key, its first line the time the value expires.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(File dir) {
        return new ACache(dir);
    }

    /**
     * @param saveTime seconds the value stays valid
     */
    public void put(String key, String value, int saveTime) {
        dir.mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, key)), "UTF-8")) {
            // The long 1000L keeps the multiplication from overflowing int; e.g. saveTime 60
            // stores now + 60000.
            w.write((System.currentTimeMillis() + saveTime * 1000L) + "\n" + value);
        } catch (IOException e) {
            Log.w("ACache", "put " + key + ": " + e);
        }
    }

    /**
     * @return the value, or null when absent or expired
     */
    public String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            if (Long.parseLong(r.readLine()) < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            char[] buf = new char[4096];
            // Everything after the first line is copied as is, so a value may span several lines.
            for (int n; (n = r.read(buf)) != -1; ) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }
}

package com.github.catvod.utils;

import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Preferences, folders and JSON helpers. The put methods that return a boolean commit and report
 * whether the write reached the disk.
 */
public class b_2 {

    public static SharedPreferences j() {
        return Prefs.get();
    }

    public static String l(String key, String defaultValue) {
        return j().getString(key, defaultValue);
    }

    public static void s(Object value, String key) {
        Prefs.put(value, key);
    }

    public static boolean u(String key, String value) {
        return j().edit().putString(key, value).commit();
    }

    public static boolean t(String key1, String value1, String key2, String value2) {
        return j().edit().putString(key1, value1).putString(key2, value2).commit();
    }

    public static boolean v(String key1, String value1, String key2, String value2, String key3, String value3) {
        return j().edit().putString(key1, value1).putString(key2, value2).putString(key3, value3).commit();
    }

    /** Writes one value and removes the other keys in the same commit. */
    public static boolean B(String key, String value, String... removed) {
        SharedPreferences.Editor editor = j().edit().putString(key, value);
        for (String name : removed) editor.remove(name);
        return editor.commit();
    }

    public static void y(String key) {
        j().edit().remove(key).apply();
    }

    public static boolean z(String... keys) {
        SharedPreferences.Editor editor = j().edit();
        for (String key : keys) editor.remove(key);
        return editor.commit();
    }

    public static JsonElement r(String json) {
        return JsonParser.parseString(json);
    }

    /** The trimmed string under the key, or "" when it is missing or not a string. */
    public static String G(JsonObject object, String key) {
        try {
            return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString().trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static File mkdir(File folder) {
        if (!folder.exists()) folder.mkdirs();
        return folder;
    }

    /** The cache folder. */
    public static File a() {
        return App.instance.getCacheDir();
    }

    /** The folder the spider jars are optimized into. */
    public static File n() {
        return mkdir(new File(a(), "jar"));
    }

    /** The working folder a backup is collected in before it is zipped. */
    public static File C() {
        return mkdir(new File(a(), "backup"));
    }

    /** The app folder on the shared storage, where backups are written. */
    public static File J() {
        return mkdir(new File(Environment.getExternalStorageDirectory(), "TV"));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void b(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) for (File child : children) b(child);
        file.delete();
    }

    public static void c(File in, File out) {
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(mkParent(out))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) output.write(buffer, 0, read);
        } catch (IOException ignored) {
        }
    }

    public static void K(File file, byte[] data) {
        try (OutputStream output = new FileOutputStream(mkParent(file))) {
            output.write(data);
            output.flush();
        } catch (IOException ignored) {
        }
    }

    private static File mkParent(File file) {
        File parent = file.getParentFile();
        if (parent != null) mkdir(parent);
        return file;
    }
}

/*
 * Holds a single lazily created wrapper around one private SharedPreferences file named by
 * PREF_ROOT. init must be called with a Context before any get or put, because sp stays null until
 * then. Every accessor joins pre and key into one preference name, so the same key under
 * root_main, root_four or root_six is stored separately. Every put commits at once.
 */
package com.example.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GameConfig {
    public static final String PREF_ROOT = "com.block.config";
    private SharedPreferences sp;
    public static GameConfig instance;
    /**
     * Mode prefixes, for example "main-mode-" + "best" gives the name "main-mode-best".
     */
    public static final String root_main = "main-mode-";
    public static final String root_four = "four-mode-";
    public static final String root_six = "six-mode-";

    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }

        return instance;
    }

    public void init(Context context) {
        this.sp = context.getSharedPreferences(PREF_ROOT, Context.MODE_PRIVATE);
    }

    public int get(String key, int defaultVal, String pre) {
        return this.sp.getInt(pre + key, defaultVal);
    }

    public void put(String key, int val, String pre) {
        // commit writes to storage before it returns, so the caller blocks until the write is
        // done.
        this.sp.edit().putInt(pre + key, val).commit();
    }

    public long get(String key, long defaultVal, String pre) {
        return this.sp.getLong(pre + key, defaultVal);
    }

    public void put(String key, long val, String pre) {
        this.sp.edit().putLong(pre + key, val).commit();
    }

    public boolean get(String key, boolean defaultVal, String pre) {
        return this.sp.getBoolean(pre + key, defaultVal);
    }

    public void put(String key, boolean val, String pre) {
        this.sp.edit().putBoolean(pre + key, val).commit();
    }

    public void put(String key, String val, String pre) {
        this.sp.edit().putString(pre + key, val).commit();
    }

    /**
     * The second argument is the default returned when the name is absent.
     */
    public String get(String key, String val, String pre) {
        return this.sp.getString(pre + key, val);
    }
}

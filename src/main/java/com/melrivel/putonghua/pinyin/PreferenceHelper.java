/*
 * Wraps one named SharedPreferences file opened in private mode. Every get and put looks the file
 * up again through the stored context, and the typed reads fall back to the given default when the
 * key is absent.
 */
package com.melrivel.putonghua.pinyin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 */
public class PreferenceHelper {

    private final Context context;
    private final String prefsName;
    
    public PreferenceHelper(Context context,String prefsName){
        this.context = context;
        this.prefsName = prefsName;
    }

    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        getEditor().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }
    
}

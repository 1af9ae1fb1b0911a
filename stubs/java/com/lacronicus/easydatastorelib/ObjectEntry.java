// Stand-in for easydatastorelib's ObjectEntry (not served by any registry): one object stored as JSON under a key.
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ObjectEntry<T> {

    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;
    private final String key;
    private final Type type;

    public ObjectEntry(SharedPreferences preferences, String key, Type type) {
        this.preferences = preferences;
        this.key = key;
        this.type = type;
    }

    /** The stored object, or null when nothing is stored. */
    public T get() {
        String json = preferences.getString(key, null);
        return json == null ? null : GSON.<T>fromJson(json, type);
    }

    /** Stores the object; null removes the entry. */
    public void put(T value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, GSON.toJson(value, type)).apply();
        }
    }
}

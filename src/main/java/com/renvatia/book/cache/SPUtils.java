/*
 * Wraps one SharedPreferences file as an ICommonCache, created once from the application object
 * and shared by every getInstance caller. Only the first getInstance call picks the file name and
 * mode; later calls return that instance whatever they pass. Ints, strings, floats, longs and
 * booleans use the native SharedPreferences types, while any other value is stored as a Gson JSON
 * string and parsed back by getObject or getListValue. Writes use apply, so they show in memory at
 * once and reach disk asynchronously.
 */
package com.renvatia.book.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.frame.baselibrary.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description：SharePreferences封装工具
 */
public final class SPUtils implements ICommonCache {
    private OnSpChangeListener onSpChangeListener;
    private SharedPreferences sp;

    /**
     * Passes no name, so the default file name chosen below is used in private mode.
     */
    static SPUtils getInstance() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public SPUtils getInstance(int model) {
        return getInstance("", model);
    }

    public SPUtils getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    private static SPUtils spUtils;

    /**
     * Double-checked locking: the name and mode matter only when the instance does not exist yet.
     */
    private static SPUtils getInstance(String spName, int model) {
        if (TextUtils.isEmpty(spName)) {
            // Used for every call that gives no name.
            spName = "spUtils";
        }
        if (spUtils == null) {
            synchronized (SPUtils.class) {
                if (spUtils == null) {
                    spUtils = new SPUtils(spName, model);
                }
            }
        }
        return spUtils;
    }

    public SharedPreferences getSP() {
        if (sp != null) {
            return sp;
        }
        return null;
    }

    private SPUtils(String spName, int model) {
        // Needs BaseApplication.getApplication() to return a live application when the first
        // instance is created.
        sp = BaseApplication.getApplication().getSharedPreferences(spName, model);
    }

    @Override
    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    @Override
    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    @Override
    public float getFloat(String key, float def) {
        return sp.getFloat(key, def);
    }

    @Override
    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    @Override
    public <T> T getObject(String key, Class<T> classOfT) {
        // A missing key yields an empty string, for which Gson returns null rather than throwing.
        String json = sp.getString(key, "");
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

    @Override
    public <T> List<T> getListValue(String listKey) {
        String json = sp.getString(listKey, "");
        Gson gson = new Gson();
        // T is erased at runtime, so Gson gets no element type and builds its default types, such
        // as maps for JSON objects.
        Type type = new TypeToken<List<T>>() {
        }.getType();
        List<T> list = gson.fromJson(json, type);
        return list;
    }

    @Override
    public void putValue(String key, Object value) {
        // Double, List and every other type, null included, fall to the JSON branch, so such
        // values must be read with getObject or getListValue, not the typed getters.
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(value);
            editor.putString(key, json);
        }
        editor.apply();// 异步保存
    }

    @Override
    public void removeValue(String key) {
        SharedPreferences.Editor editor = sp.edit();
        // Uses apply as well, so the removal is visible at once and written to disk later.
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void clearAll() {
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this one file, including keys written by other code that uses it.
        editor.clear();
        editor.apply();
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnSpChangeListener(OnSpChangeListener onSpChangeListener) {
        this.onSpChangeListener = onSpChangeListener;
    }

    public interface OnSpChangeListener {
        void onSpChange(String key, Object value);
    }
}

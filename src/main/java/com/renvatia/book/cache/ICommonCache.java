package com.renvatia.book.cache;

import java.util.List;

/**
 * A key-value store: memory, SharedPreferences, or a custom one given to CommonCacheManager.
 */
public interface ICommonCache {

    void putValue(String key, Object value);

    int getInt(String key, int def);

    String getString(String key, String def);

    float getFloat(String key, float def);

    long getLong(String key, long def);

    boolean getBoolean(String key, boolean def);

    <T> T getObject(String key, Class<T> classOfT);

    <T> List<T> getListValue(String key);

    void removeValue(String key);

    void clearAll();
}

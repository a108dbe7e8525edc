/*
 * Keeps arbitrary values in memory under string keys in one process-wide LruCache, which drops the
 * least recently used entry when full. Each value is stored with an expiry timestamp, and reads
 * remove an expired entry on the spot and return the caller's default instead. The typed getters
 * all delegate to getValue, whose result is cast to whatever type the call site expects.
 */
package com.renvatia.book.cache;

import android.util.LruCache;

import java.util.List;

/**
 * PS： 如果不知道取该对象还是基础数据类型，请使用@see {@link #getObject(String, Class)}
 * 内存数据缓存的实现类
 * 底层采用LruCache实现，内置LRU最近最少使用的淘汰算法
 * 该类写成单例模式’
 * 如果有为内存缓存单独需要设置大小，那么使用{@link #getInstance(int)}
 * 其他情况使用@see {@link #getInstance()}
 */
public final class CacheMemoryUtils implements ICommonCache {
    /**
     * Static, so every instance shares one container and each constructor call replaces it for all
     * of them.
     */
    private static LruCache<String, CacheValue> mMemoryCache; //实际盛装数据的容器
    /**
     * LruCache's default sizeOf counts each entry as 1, so this is an entry count, not bytes.
     */
    private static final int DEFAULT_MAX_COUNT = 15; //默认缓存15个key,value
    private static CacheMemoryUtils cacheMemoryUtils;
    //缓存变动回调监听
    private OnCacheChangeListener cacheChangeListener;

    public CacheMemoryUtils(LruCache<String, CacheValue> LruCache) {
        mMemoryCache = LruCache;
    }

    /**
     * 获取单例对象
     *
     * @return
     */
    public static CacheMemoryUtils getInstance() {
        return getInstance(DEFAULT_MAX_COUNT);
    }

    /**
     * 获取单例对象，并指定最大缓存数
     *
     * @param maxCacheNum 自定义最大缓存数
     * @return
     */
    public static CacheMemoryUtils getInstance(int maxCacheNum) {
        // The size is used only when the singleton is first created; later calls with another
        // maxCacheNum get the existing cache unchanged.
        if (cacheMemoryUtils == null) {
            //双重检测的方式去获取单例对象
            synchronized (CacheMemoryUtils.class) {
                if (cacheMemoryUtils == null) {
                    cacheMemoryUtils = new CacheMemoryUtils(new LruCache<String, CacheValue>(maxCacheNum));
                }
            }
        }
        return cacheMemoryUtils;
    }

    @Override
    public void putValue(String key, Object object) {
        putValue(key, object, -1);
    }

    /**
     * 存放数据
     *
     * @param key
     * @param value    存放的数据
     * @param seconds  设定缓存过期时间
     */
    public void putValue(String key, Object value, int seconds) {
        // A null value is ignored, so any entry already under the key stays as it was.
        if (value == null) {
            return;
        }
        // Computed in long so large TTLs don't wrap: seconds=30 at now=1000000 gives dueTime
        // 1030000, and any negative seconds gives -1, meaning never expires.
        long dueTime = seconds >= 0 ? System.currentTimeMillis() + seconds * 1000L : -1;
        mMemoryCache.put(key, new CacheValue(dueTime, value));

    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key) {
        return getValue(key, null);
    }

    /**
     * 获取内存中缓存的数据
     *
     * @param key          缓存key值
     * @param defaultValue 如果缓存不存在，则返回该值
     * @return
     */
    public <T> T getValue(String key, T defaultValue) {
        CacheValue cacheValue = mMemoryCache.get(key);
        if (cacheValue == null) { //缓存不存在
            return defaultValue;
        }
        // Expiry is lazy, so an expired entry keeps occupying a slot until read here, evicted or
        // removed; dueTime equal to now still counts as valid.
        if (cacheValue.dueTime != -1 && cacheValue.dueTime < System.currentTimeMillis()) {
            //缓存存在但是已经过期
            mMemoryCache.remove(key);
            return defaultValue;
        }
        //缓存存在且未过期
        return (T) cacheValue.value;
    }

    @Override
    public int getInt(String key, int defValue) {
        // The stored object is cast on return, so a Long read through getInt throws
        // ClassCastException rather than yielding defValue.
        return getValue(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return getValue(key, defValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return getValue(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return getValue(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return getValue(key, defaultValue);
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        return getValue(key);
    }

    @Override
    public <T> List<T> getListValue(String key) {
        return getValue(key);
    }

    /**
     * 获取内存当前缓存数量
     *
     * @return
     */
    public int getCacheCount() {
        // Includes expired entries that have not yet been read.
        return mMemoryCache.size();
    }


    @Override
    public void removeValue(String key) {
        mMemoryCache.remove(key);
    }

    @Override
    public void clearAll() {
        mMemoryCache.evictAll(); //删除所有缓存
    }


    /**
     * dueTime is an epoch-millisecond deadline, or -1 for no expiry.
     */
    private static final class CacheValue {
        long dueTime; //过期时间的时间戳
        Object value; //缓存数据

        CacheValue(long dueTime, Object value) {
            this.dueTime = dueTime;
            this.value = value;
        }
    }


    /**
     * 设置内存缓存改变监听
     * @param listener
     */
    public void setCacheChangeListener(OnCacheChangeListener listener){
        this.cacheChangeListener = listener;
    }

    public interface OnCacheChangeListener{
        /**
         * 改变回调
         * @param key
         * @param value
         */
        void onChange(String key, Object value);
    }

}

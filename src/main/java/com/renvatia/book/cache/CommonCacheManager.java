/*
 * Keeps one process-wide cache object that sends key/value writes to either a persistent store or
 * an in-memory store, and reads them back across both. Builder.build configures that single
 * instance by running init under a lock, so each build call reconfigures the same shared object;
 * putValue relies on build having set up the stores first. Built-in SharedPreferences (via
 * SPUtils) and CacheMemoryUtils are used unless the Builder supplies custom ICommonCache stores.
 * Memory writes compare the old and new value before telling the SaveListener, and
 * SharedPreferences changes reach the same listener through a registered callback. Typed reads
 * check the memory cache first and fall back to persistent storage.
 */
package com.renvatia.book.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 缓存管理类
 */

public class CommonCacheManager implements ICommonCache {

    /**
     * Set only when no custom persistent store was supplied; several read paths also fall back to
     * it.
     */
    private SPUtils spUtils;

    /**
     * Set only when no custom memory cache was supplied; stays null until the first build.
     */
    private CacheMemoryUtils cacheMemoryUtils;

    /**
     * Picks the store used by the two-argument putValue; the Builder's default is true.
     */
    private boolean isPersistentStorage;

    /**
     * Zero, the Builder's default, selects the default CacheMemoryUtils instance rather than a
     * sized one.
     */
    private int cacheSize;

    /**
     * Receives change callbacks from the SharedPreferences callback, the memory cache's own
     * listener and the direct checks in putValue.
     */
    private SaveListener saveListener;

    private ICommonCache customerCache;

    /**
     * When set, it replaces SPUtils for persistent writes and takes precedence in most reads.
     */
    private ICommonCache customerSp;

    /**
     * Held in a field because SharedPreferences keeps registered change listeners only weakly; a
     * local lambda could be collected and stop firing.
     */
    private  SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (saveListener != null) {
                // The value is looked up again through getAll, so for a removed key the listener
                // gets null.
                saveListener.onSPChanged(key, sharedPreferences.getAll().get(key));
            }
        }
    };

    /**
     * Private, so the holder below creates the only instance.
     */
    private CommonCacheManager() {
    }

    /**
     * Returns the shared instance without configuring it; until Builder.build runs, its built-in
     * stores are null.
     */
    public static CommonCacheManager defaultCommonCache() {
        return CommonCacheHolder.APP_CACHE;
    }

    /**
     * The nested holder class is initialised only on first access, and JVM class initialisation
     * makes that creation thread-safe.
     */
    private static class CommonCacheHolder {
        private static final CommonCacheManager APP_CACHE = new CommonCacheManager();
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only the ones it needs.
     */
    public abstract static class SaveListener {

        protected void onSPChanged(String key, Object value) {

        }

        protected void onCacheChanged(String key, Object value) {

        }
    }

    /**
     * 初始化
     *
     * @param builder builder
     */
    private void init(Builder builder) {
        // Every field is overwritten on each call, so a later build replaces the settings of an
        // earlier one.
        isPersistentStorage = builder.isPersistentStorage;
        cacheSize = builder.cacheSize;
        saveListener = builder.listener;
        customerCache = builder.customerCache;
        customerSp = builder.customerSp;
        //若是没有自定义SP，使用SPUtils
        if (customerSp == null) {
            spUtils = SPUtils.getInstance();
            SharedPreferences sharedPreferences = spUtils.getSP();
            if (sharedPreferences != null) {
                sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
            }
        }
        //若是没有自定义缓存，使用CacheMemoryUtils
        if (customerCache == null) {
            // For example, setCacheSize(0) or no call at all uses getInstance(), while
            // setCacheSize(50) passes 50 on.
            if (cacheSize == 0) {
                cacheMemoryUtils = CacheMemoryUtils.getInstance();
            } else {
                cacheMemoryUtils = CacheMemoryUtils.getInstance(cacheSize);
            }
            // Forwards the memory cache's own change events to whichever SaveListener is current
            // when they fire.
            cacheMemoryUtils.setCacheChangeListener((key, value) -> {
                if (saveListener != null) {
                    saveListener.onCacheChanged(key, value);
                }
            });
        }
    }

    /**
     * Collects settings for the shared manager; nothing takes effect until build.
     */
    public static class Builder {
        /**
         * 默认持久化
         */
        private boolean isPersistentStorage = true;

        private int cacheSize;

        private SaveListener listener;

        private ICommonCache customerCache;

        private ICommonCache customerSp;

        /**
         * 设置存储方式
         *
         * @param isPersistentStorage 是否持久化
         */
        public Builder setCacheType(boolean isPersistentStorage) {
            this.isPersistentStorage = isPersistentStorage;
            return this;
        }

        public Builder setCacheSize(int size) {
            this.cacheSize = size;
            return this;
        }

        public Builder setListener(SaveListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCustomerCache(ICommonCache customerCache) {
            this.customerCache = customerCache;
            return this;
        }

        public Builder setCustomerSp(ICommonCache customerSp) {
            this.customerSp = customerSp;
            return this;
        }

        /**
         * Always returns the same singleton, now configured from this Builder.
         */
        public CommonCacheManager build() {
            CommonCacheManager commonCache = CommonCacheManager.defaultCommonCache();
            // Locking on the instance keeps two concurrent build calls from interleaving their
            // field assignments.
            synchronized (commonCache) {
                commonCache.init(this);
                return commonCache;
            }
        }
    }

    @Override
    public void putValue(String key, Object value) {
        // Stored the way the Builder's setCacheType chose: persisted, or kept in memory.
        putValue(key, value, isPersistentStorage);
    }

    /**
     * type为true时持久化保存，否则写入内存缓存
     *
     * @param key   key
     * @param value value
     * @param type  type
     * @return CommonCacheManager
     */
    public CommonCacheManager putValue(String key, Object value, boolean type) {
        //更新缓存
        //持久化优先使用自定义SP
        if (type) {
            // A custom persistent store takes precedence over SPUtils.
            if (customerSp != null) {
                customerSp.putValue(key, value);
            } else {
                spUtils.putValue(key, value);
            }
        } else {
            if (customerCache != null) {
                customerCache.putValue(key, value);
            } else {
                //若内存数据有变化，通知业务观察者
                Object oldValue = cacheMemoryUtils.getValue(key);
                // A key with no stored value counts as a change, so the listener fires for any
                // first write.
                if (oldValue == null) {
                    if (saveListener != null) {
                        saveListener.onCacheChanged(key, value);
                    }
                } else {
                    // Boxed scalars and strings are compared with equals.
                    if (value instanceof Integer || value instanceof String || value instanceof Long || value instanceof Boolean) {
                        // Example: old "a", new "a" gives no callback; old 1, new 2 fires it.
                        if (!oldValue.equals(value) && saveListener != null) {
                            saveListener.onCacheChanged(key, value);
                        }
                    } else if (value instanceof Float) {
                        // The cast requires the stored value to be a Float as well; differences up
                        // to 0.000001 count as equal, so 1.0f then 1.0000001f gives no callback.
                        if (Math.abs((float) oldValue - (float) value) > 0.000001 && saveListener != null) {
                            saveListener.onCacheChanged(key, value);
                        }
                    } else if (value instanceof List) {
                        // List equality is decided by ClassUtil.compareList; only an unequal
                        // result notifies.
                        if (!ClassUtil.compareList((List) oldValue, (List) value) && saveListener != null) {
                            saveListener.onCacheChanged(key, value);
                        }
                    } else {
                        // A comparison failure is printed and swallowed, so the value below is
                        // still stored.
                        try {
                            if (!ClassUtil.compareObject(oldValue, value) && saveListener != null) {
                                saveListener.onCacheChanged(key, value);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // Stored only after the comparison, because the comparison needs the previous
                // value.
                cacheMemoryUtils.putValue(key, value);
            }
        }
        // Returns this so writes can be chained.
        return this;
    }

    /**
     * Lookup order: custom persistent store, then custom cache, then memory with persistent
     * fallback.
     */
    @Override
    public int getInt(String key, int def) {
        if (customerSp != null) {
            return customerSp.getInt(key, def);
        } else if (customerCache != null) {
            return customerCache.getInt(key, def);
        } else {
            if (cacheMemoryUtils != null) {
                int oldInt = cacheMemoryUtils.getValue(key, def);
                // A memory hit equal to def counts as a miss, e.g. def 0 with 0 in memory reads
                // SharedPreferences instead.
                return oldInt != def ? oldInt : spUtils == null ? def : spUtils.getInt(key, def);
            } else {
                return spUtils == null ? def : spUtils.getInt(key, def);
            }
        }
    }

    @Override
    public String getString(String key, String def) {
        if (customerSp != null) {
            return customerSp.getString(key, def);
        } else if (customerCache != null) {
            return customerCache.getString(key, def);
        } else {
            if (cacheMemoryUtils != null) {
                String oldString = cacheMemoryUtils.getValue(key, def);
                // TextUtils.equals accepts null, so a null def or null cached string is compared
                // without throwing.
                return !TextUtils.equals(oldString, def) ? oldString : spUtils == null ? def : spUtils.getString(key, def);
            } else {
                return spUtils == null ? def : spUtils.getString(key, def);
            }
        }
    }

    @Override
    public float getFloat(String key, float def) {
        if (customerSp != null) {
            return customerSp.getFloat(key, def);
        } else if (customerCache != null) {
            return customerCache.getFloat(key, def);
        } else {
            if (cacheMemoryUtils != null) {
                float oldFloat = cacheMemoryUtils.getValue(key, def);
                // Memory values within 0.000001 of def are treated as missing and read from
                // SharedPreferences.
                return Math.abs(oldFloat - def) > 0.000001 ? oldFloat : spUtils == null ? def : spUtils.getFloat(key, def);
            } else {
                return spUtils == null ? def : spUtils.getFloat(key, def);
            }
        }
    }

    @Override
    public long getLong(String key, long def) {
        if (customerSp != null) {
            return customerSp.getLong(key, def);
        } else if (customerCache != null) {
            return customerCache.getLong(key, def);
        } else {
            if (cacheMemoryUtils != null) {
                long oldLong = cacheMemoryUtils.getValue(key, def);
                // As with getInt, a cached value equal to def falls through to SharedPreferences.
                return oldLong != def ? oldLong : spUtils == null ? def : spUtils.getLong(key, def);
            } else {
                return spUtils == null ? def : spUtils.getLong(key, def);
            }
        }
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        if (customerSp != null) {
            return customerSp.getBoolean(key, def);
        } else if (customerCache != null) {
            return customerCache.getBoolean(key, def);
        } else {
            if (cacheMemoryUtils != null) {
                boolean oldBoolean = cacheMemoryUtils.getValue(key, def);
                // With def false, a cached false also reads SharedPreferences, so only a cached
                // true ends the lookup here.
                return oldBoolean != def ? oldBoolean : spUtils == null ? def : spUtils.getBoolean(key, def);
            } else {
                return spUtils == null ? def : spUtils.getBoolean(key, def);
            }
        }
    }

    @Override
    public <T> T getObject(String key, Class<T> classOfT) {
        if (customerSp != null) {
            return customerSp.getObject(key, classOfT);
        } else if (customerCache != null) {
            return customerCache.getObject(key, classOfT);
        } else if (cacheMemoryUtils != null) {
            T object = cacheMemoryUtils.getObject(key, classOfT);
            // Only a null memory result falls back to SharedPreferences; with neither store
            // present the result is null.
            return object == null ? spUtils == null ? null : spUtils.getObject(key, classOfT) : object;
        } else {
            return spUtils == null ? null : spUtils.getObject(key, classOfT);
        }
    }

    @Override
    public <T> List<T> getListValue(String key) {
        // Stays an empty list unless a custom persistent store overwrites it below.
        List<T> tList = new ArrayList<>();
        if (customerCache != null) {
            List<T> oldList = customerCache.getListValue(key);
            // Unlike the scalar getters, a custom cache is checked before the custom persistent
            // store here.
            return oldList == null ? customerSp == null ? null : customerSp.<T>getListValue(key) : oldList;
        } else if (customerSp != null) {
            tList = customerSp.getListValue(key);
        }
        if (cacheMemoryUtils != null) {
            List<T> oldList = cacheMemoryUtils.getListValue(key);
            // On a memory miss the custom store's list wins over SPUtils when both exist.
            return oldList == null ? customerSp != null ? tList : spUtils == null ? null : spUtils.<T>getListValue(key) : oldList;
        } else {
            // Without a memory cache, SPUtils is read when present; otherwise tList is returned.
            return spUtils == null ? tList : spUtils.getListValue(key);
        }
    }

    /**
     * Removes the key from every configured store, custom and built-in alike.
     */
    @Override
    public void removeValue(String key) {
        if (customerSp != null) {
            customerSp.removeValue(key);
        }
        if (customerCache != null) {
            customerCache.removeValue(key);
        }
        if (cacheMemoryUtils != null) {
            // Read before removal so the listener receives the removed value rather than null.
            Object value = cacheMemoryUtils.getValue(key);
            //删除数据监听
            if (saveListener != null && value != null) {
                saveListener.onCacheChanged(key, value);
            }
            cacheMemoryUtils.removeValue(key);
        }
        if (spUtils != null) {
            spUtils.removeValue(key);
        }
    }

    /**
     * Clears every configured store; this method itself makes no SaveListener call.
     */
    @Override
    public void clearAll() {
        if (customerSp != null) {
            customerSp.clearAll();
        }
        if (customerCache != null) {
            customerCache.clearAll();
        }
        if (cacheMemoryUtils != null) {
            cacheMemoryUtils.clearAll();
        }
        if (spUtils != null) {
            spUtils.clearAll();
        }
    }
}

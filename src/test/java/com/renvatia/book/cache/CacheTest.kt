/*
 * Tests the cache package. CommonCacheManager writes to memory or shared preferences by a flag,
 * and its listener reports only values that changed; custom ICommonCache stores replace the
 * default ones. CacheMemoryUtils evicts the least recently used entry and expires timed ones.
 * SPUtils round-trips primitives, objects and lists. ClassUtil compares objects and lists and
 * resolves wrapper and generic types. Before each test the singletons are nulled by reflection, so
 * every test builds fresh stores.
 */
package com.renvatia.book.cache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CacheTest {
    /**
     * Data classes with defaults, compared by value in the assertions.
     */
    data class P(val n: String = "", val a: Int = 0)
    data class Q(val n: String = "")

    private val events = mutableListOf<String>()
    private val listener = object : CommonCacheManager.SaveListener() {
        override fun onCacheChanged(key: String, value: Any?) { events += "m:$key=$value" }
        override fun onSPChanged(key: String, value: Any?) { events += "sp:$key=$value" }
    }

    /**
     * Writes a declared field by reflection; a null target writes a static field.
     */
    private fun set(o: Any?, cls: Class<*>, name: String, v: Any?) =
        cls.getDeclaredField(name).apply { isAccessible = true }.set(o, v)

    @Before
    fun reset() {
        set(null, CacheMemoryUtils::class.java, "cacheMemoryUtils", null)
        set(null, SPUtils::class.java, "spUtils", null)
        // Clears the store fields held by the default manager instance.
        for (f in listOf("spUtils", "cacheMemoryUtils", "customerCache", "customerSp"))
            set(CommonCacheManager.defaultCommonCache(), CommonCacheManager::class.java, f, null)
    }

    /**
     * A dynamic-proxy ICommonCache backed by map. putValue stores argument 0 under argument 1's
     * value. Every other call returns the stored value, or else its second argument as the
     * default, except that getObject returns null. So getInt("k", 0) on a missing key gives 0.
     */
    private fun store(map: MutableMap<Any?, Any?> = mutableMapOf()) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICommonCache::class.java)) { _, m, a ->
        if (m.name == "putValue") map[a[0]] = a[1] else map[a[0]] ?: a.getOrNull(1)?.takeIf { m.name != "getObject" }
    } as ICommonCache

    @Test
    fun managerStoresReadsAndReportsChanges() {
        val cache = CommonCacheManager.Builder().setCacheSize(256).setListener(listener).build()
        // Writing 5 is reported, the repeated 5 is not, and 6 is. A false flag goes to memory (m:
        // events), while two-argument putValue goes to preferences (sp:s=v).
        cache.putValue("a", 5, false).putValue("a", 5, false).putValue("a", 6, false)
            .putValue("f", 3f, false).putValue("l", listOf("x"), false).putValue("o", P("x", 1), false)
        assertEquals(6, cache.getInt("a", 0))
        assertEquals(3f, cache.getFloat("f", 0f))
        assertEquals(listOf("x"), cache.getListValue<String>("l"))
        assertEquals(P("x", 1), cache.getObject("o", P::class.java))
        cache.putValue("s", "v")
        assertEquals("v", cache.getString("s", ""))
        assertEquals(listOf("m:a=5", "m:a=6", "m:f=3.0", "m:l=[x]", "m:o=P(n=x, a=1)", "sp:s=v"), events)
        events.clear()
        // Rewriting an equal float, list and data object reports nothing, so changes are found by
        // value, not identity.
        cache.putValue("f", 3f, false).putValue("l", listOf("x"), false).putValue("o", P("x", 1), false)
        assertEquals(emptyList<String>(), events)
        val sp = mutableMapOf<Any?, Any?>()
        // A flag of true writes to the custom store, and SPUtils still returns the -1 default for
        // that key.
        val custom = CommonCacheManager.Builder().setCustomerSp(store(sp)).build()
        custom.putValue("k", 7, true)
        assertEquals(7, custom.getInt("k", 0))
        assertEquals(-1, SPUtils.getInstance().getInt("k", -1))
        val mem = CommonCacheManager.Builder().setCustomerCache(store()).build()
        mem.putValue("m", "x", false)
        assertEquals("x", mem.getString("m", ""))
        assertNull(CacheMemoryUtils.getInstance().getValue("m"))
    }

    @Test
    fun changeRulesForEqualValuesAndOtherTypes() {
        val cache = CommonCacheManager.Builder().setListener(listener).build()
        // Equal boxed 1000s and separate "a" strings are reported once each. P and Q with the same
        // field both report, so a different type counts as a change.
        cache.putValue("i", 1000, false).putValue("i", 1000, false)
            .putValue("s", String(charArrayOf('a')), false).putValue("s", String(charArrayOf('a')), false)
            .putValue("o", P("x"), false).putValue("o", Q("x"), false)
        assertEquals(listOf("m:i=1000", "m:s=a", "m:o=P(n=x, a=0)", "m:o=Q(n=x)"), events)
        val custom = CommonCacheManager.Builder().setCustomerSp(store()).build()
        custom.putValue("l", listOf(1, 2), true)
        assertEquals(listOf(1, 2), custom.getListValue<Int>("l"))
    }

    @Test
    fun memoryCacheLruAndExpiry() {
        // With capacity 2, reading a makes b the least recent, so adding c evicts b.
        val mem = CacheMemoryUtils.getInstance(2)
        mem.putValue("a", 1)
        mem.putValue("b", 2)
        mem.getValue<Int>("a")
        mem.putValue("c", 3)
        assertEquals(2, mem.cacheCount)
        assertNull(mem.getValue("b"))
        assertEquals(1, mem.getInt("a", 0))
        // A lifetime of 1 still reads back after 2 ms, while 0 has already expired.
        mem.putValue("t", "v", 1)
        mem.putValue("z", "v", 0)
        Thread.sleep(2)
        assertNull(mem.getValue("z"))
        assertEquals("v", mem.getString("t", "none"))
        // 30 × 24 × 3600 is 2,592,000, whose product with 1000 exceeds Int.MAX_VALUE; the entry
        // must still read back.
        mem.putValue("y", "v", 30 * 24 * 3600)
        assertEquals("v", mem.getValue("y"))
    }

    @Test
    fun spUtilsRoundTripsAndClassUtil() {
        val sp = SPUtils.getInstance()
        val values = listOf(1, "s", 2f, 3L, true)
        // Keys k0 to k4 hold one value each, read back by the getter of matching type.
        values.forEachIndexed { i, v -> sp.putValue("k$i", v) }
        assertEquals(values, listOf(sp.getInt("k0", 0), sp.getString("k1", ""), sp.getFloat("k2", 0f), sp.getLong("k3", 0), sp.getBoolean("k4", false)))
        sp.putValue("o", P("x", 1))
        sp.putValue("l", listOf("a", "b"))
        assertEquals(P("x", 1), sp.getObject("o", P::class.java))
        assertEquals(listOf("a", "b"), sp.getListValue<String>("l"))
        // A missing key gives null from getObject.
        assertNull(sp.getObject("none", P::class.java))
        assertTrue(ClassUtil.compareObject(P("x", 1), P("x", 1)))
        assertFalse(ClassUtil.compareObject(P("x", 1), P("x", 2)))
        // Lists with the same size but different elements are unequal, and a null list never
        // equals a non-null one.
        assertFalse(ClassUtil.compareList(listOf(1, 1), listOf(1, 2)))
        assertFalse(ClassUtil.compareList(null, listOf(1)))
        assertEquals(Integer::class.java, ClassUtil.wrapper(Int::class.javaPrimitiveType))
        assertEquals(String::class.java, ClassUtil.wrapper(String::class.java))
        // The anonymous subclass of ArrayList<String> exposes String as its type argument, while a
        // plain String has none and gives null.
        assertEquals(String::class.java, ClassUtil.getParameterizedType<Any>(object : ArrayList<String>() {}))
        assertNull(ClassUtil.getParameterizedType<Any>("x"))
    }
}

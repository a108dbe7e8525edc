/*
 * Converts objects to JSON, and JSON arrays back to typed lists, with one shared Gson.
 */
package com.frame.baselibrary.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    /**
     * TypeToken.getParameterized builds ArrayList<cls> at runtime; the erased T alone would give
     * Gson no element type.
     */
    @JvmStatic
    fun <T> toJsonArray(json: String, cls: Class<T>): ArrayList<T> =
        gson.fromJson(json, TypeToken.getParameterized(ArrayList::class.java, cls).type)
}

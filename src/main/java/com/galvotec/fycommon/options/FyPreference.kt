/*
 * Wraps an MMKV store and maps typed values onto MMKV's per-type put and get calls. With a null or
 * empty name it uses the default store; otherwise it uses the store with that ID. The runtime type
 * of the value in put, or of the default in get, picks the MMKV call. Types other than ByteArray,
 * String, Int, Float, Boolean and Long throw an Exception.
 */
package com.galvotec.fycommon.options

import com.tencent.mmkv.MMKV

open class FyPreference(name: String? = null) {
    // 成员变量使用 f 开头, 类型+名称

    private val FMmkv = if (name.isNullOrEmpty()) MMKV.defaultMMKV() else MMKV.mmkvWithID(name)

    companion object {
        // Runs the block against a new instance on the default store, e.g. FyPreference.edit {
        // put("k", 1) }.
        fun edit(block: FyPreference.() -> Unit) {
            block.invoke(FyPreference())
        }
    }

    fun clear() {
        FMmkv.clearAll()
    }

    fun remove(key: String) {
        FMmkv.remove(key)
    }

    fun put(key: String, data: Any) {
        if (data is ByteArray) {
            FMmkv.putBytes(key, data)
        } else if (data is String) {
            FMmkv.putString(key, data)
        } else if (data is Int) {
            FMmkv.putInt(key, data)
        } else if (data is Float) {
            FMmkv.putFloat(key, data)
        } else if (data is Boolean) {
            FMmkv.putBoolean(key, data)
        } else if (data is Long) {
            FMmkv.putLong(key, data)
        } else {
            throw Exception("not support this data type!")
        }
    }

    /**
     * The default's type picks the getter, so get<Int>("k", 0) reads an Int. The cast to T is
     * unchecked, so the caller must ask for the type that matches the default.
     */
    fun <T>get(key: String, o: Any) : T {
        val result = when(o) {
            is ByteArray -> FMmkv.getBytes(key, o)
            is String -> FMmkv.getString(key, o)
            is Int -> FMmkv.getInt(key, o)
            is Float -> FMmkv.getFloat(key, o)
            is Boolean -> FMmkv.getBoolean(key, o)
            is Long -> FMmkv.getLong(key, o)
            else -> throw Exception("not support this data type!")
        }

        return result as T
    }

}

// Stand-in for com.tencent.mmkv.MMKV, Tencent's memory-mapped key-value store (the
// com.tencent:mmkv AAR). The real library needs its native library, which does not load on the
// JVM under Robolectric, so this keeps each MMKV store in the platform's SharedPreferences file
// "mmkv_<id>" instead. Only the members FyBaseApplication and FyPreference call are here. Writes
// are committed at once, as MMKV's are durable as soon as they return.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

class MMKV private constructor(private val mmapID: String) {

    companion object {
        private const val DEFAULT_MMAP_ID = "mmkv.default"

        private var appContext: Context? = null

        /**
         * Must run (in Application.onCreate) before any store is opened.
         */
        @JvmStatic
        fun initialize(context: Context) {
            // Here initialize returns nothing and makes no files, while MMKV's returns the root
            // directory it uses.
            appContext = context.applicationContext ?: context
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            return mmkvWithID(DEFAULT_MMAP_ID)
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV {
            checkNotNull(appContext) { "You should Call MMKV.initialize() first." }
            return MMKV(mmapID)
        }
    }

    /**
     * Looked up on each use from the context of the latest initialize, so a store kept in a
     * static field follows the current application.
     */
    private fun prefs(): SharedPreferences {
        val context = checkNotNull(appContext) { "You should Call MMKV.initialize() first." }
        return context.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE)
    }

    private inline fun write(block: SharedPreferences.Editor.() -> Unit): MMKV {
        prefs().edit().apply(block).commit()
        return this
    }

    /**
     * These return the MMKV itself, while MMKV's put methods come from SharedPreferences.Editor
     * and return that editor.
     */
    fun putString(key: String, value: String?): MMKV = write { putString(key, value) }

    fun putInt(key: String, value: Int): MMKV = write { putInt(key, value) }

    fun putLong(key: String, value: Long): MMKV = write { putLong(key, value) }

    fun putFloat(key: String, value: Float): MMKV = write { putFloat(key, value) }

    fun putBoolean(key: String, value: Boolean): MMKV = write { putBoolean(key, value) }

    /**
     * SharedPreferences holds no byte arrays, so the bytes are kept as Base64 text.
     */
    fun putBytes(key: String, value: ByteArray?): MMKV =
        write { putString(key, value?.let { Base64.encodeToString(it, Base64.NO_WRAP) }) }

    fun getString(key: String, defaultValue: String?): String? = prefs().getString(key, defaultValue)

    fun getInt(key: String, defaultValue: Int): Int = prefs().getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long): Long = prefs().getLong(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float): Float = prefs().getFloat(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs().getBoolean(key, defaultValue)

    fun getBytes(key: String, defaultValue: ByteArray?): ByteArray? {
        val text = prefs().getString(key, null) ?: return defaultValue
        return Base64.decode(text, Base64.NO_WRAP)
    }

    fun remove(key: String): MMKV = write { remove(key) }

    fun clearAll() {
        write { clear() }
    }
}

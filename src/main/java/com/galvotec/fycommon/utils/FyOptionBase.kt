/*
 * Base for option classes that keep values in the default SharedPreferences of the context found
 * by FyAppUtils. Subclasses call SetParam and GetParam, which pick a branch by the runtime type of
 * the value or default. Every write commits synchronously.
 */
package com.galvotec.fycommon.utils

import android.content.SharedPreferences
import android.preference.PreferenceManager

open class FyOptionBase {
    // 成员变量使用 f 开头, 类型+名称

    private var FPreferences: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(FyAppUtils.getApplicationContext())

    /**
     * Values of any other type, such as Float, are ignored without error.
     */
    protected fun SetParam(name: String, value: Any) {
        when(value) {
            is String -> FPreferences!!.edit().putString(name, value).commit()
            is Boolean -> FPreferences!!.edit().putBoolean(name, value).commit()
            is Int -> FPreferences!!.edit().putInt(name, value).commit()
            is Long -> FPreferences!!.edit().putLong(name, value).commit()
        }
    }

    protected fun GetParam(name: String, defvalue: Any): Any? {
        if (defvalue is String) {
            // The given String default is not used here. A missing key returns an empty string,
            // and so does any unsupported default type.
            return FPreferences!!.getString(name, "")
        } else if (defvalue is Boolean) {
            return FPreferences!!.getBoolean(name, defvalue)
        } else if (defvalue is Int) {
            return FPreferences!!.getInt(name, defvalue)
        } else if (defvalue is Long) {
            return FPreferences!!.getLong(name, defvalue)
        } else {
            return FPreferences!!.getString(name, "")
        }

    }

    fun RemoveParam(name: String) {
        // The contains check skips the edit and commit when the key is absent.
        if (FPreferences!!.contains(name)) {
            FPreferences!!.edit().remove(name).commit()
        }
    }
}

/*
 * Lazily finds the application context by reflectively calling
 * ActivityThread.currentActivityThread().getApplication() and caches it. Any failure is swallowed
 * and leaves null, so the lookup is tried again on the next call.
 */
package com.galvotec.fycommon.utils

import android.app.Application
import android.content.Context

object FyAppUtils {
    // 成员变量使用 f 开头, 类型+名称
    private var FAppContext: Context? = null

    fun getApplicationContext(): Context? {
        if (FAppContext == null) {
            try {
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getMethod("currentActivityThread")
                val activityThread = method.invoke(null)
                val application = clazz.getMethod("getApplication").invoke(activityThread)
                FAppContext = application as Application
            } catch (e: Exception) {
            }
        }
        return FAppContext
    }
}

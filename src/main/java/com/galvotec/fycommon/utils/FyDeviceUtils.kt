/*
 * Identifies the device vendor and ROM, and wraps a few device services. Vendor checks compare
 * Build.BRAND, MANUFACTURER, MODEL or BOARD against fixed strings. MIUI and Flyme checks use
 * version names read once when the object initializes, taken from /system/build.prop below Android
 * O and otherwise from the hidden SystemProperties.get through reflection. The tablet result is
 * cached after its first computation. Other helpers check the floating-window app-op, read
 * ANDROID_ID and vibrate for 200 ms.
 */
package com.galvotec.fycommon.utils

import android.app.AppOpsManager
import android.content.Context
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils

import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Method
import java.util.Locale
import java.util.Properties
import java.util.regex.Pattern

/**
 * 设备信息相关
 */
object FyDeviceUtils {

    /**
     * Set once isTablet has computed sIsTabletValue, so the Context passed on the first call
     * decides the answer for all later calls.
     */
    private var sIsTabletChecked = false
    private var sIsTabletValue = false

    /**
     * 是否是平板
     *
     * @param context Context
     * @return true平板
     */
    private fun _isTablet(context: Context): Boolean {
        // Infix and binds tighter than >=, so the size bits are masked before the comparison.
        // Large and xlarge layouts count as tablets.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * 是否是平板, 结果会被缓存
     *
     * @param context Context
     * @return true平板
     */
    fun isTablet(context: Context): Boolean {
        return if (sIsTabletChecked) sIsTabletValue else {
            sIsTabletValue = _isTablet(context)
            sIsTabletChecked = true
            sIsTabletValue
        }
    }

    /**
     * 判断当前设备是不是魅族手机
     */
    fun isMeizu(): Boolean {
        // Counts as Meizu if the board exactly matches an entry in MEIZUBOARD or the display id
        // contains "flyme".
        return isPhone(MEIZUBOARD) || isFlyme()
    }

    /**
     * 判断是否为小米手机
     */
    fun isXiaomi(): Boolean {
        // Unlike the brand checks, this tests MANUFACTURER with an exact match.
        return Build.MANUFACTURER.toLowerCase() == "xiaomi"
    }

    /**
     * 判断是否为 VIVO 手机
     */
    fun isVivo(): Boolean {
        // These are substring matches on the lowercased brand, so any brand containing "vivo" or
        // "bbk" counts.
        return BRAND.contains("vivo") or BRAND.contains("bbk")
    }

    /**
     * 判断是否为 OPPO 手机
     */
    fun isOppo(): Boolean {
        return BRAND.contains("oppo")
    }

    /**
     * 判断是否为华为手机
     */
    fun isHuawei(): Boolean {
        return BRAND.contains("huawei") or BRAND.contains("honor")
    }

    /**
     * 判断是否为 essential 手机
     */
    fun isEssentialPhone(): Boolean {
        return BRAND.contains(ESSENTIAL)
    }

    /**
     * 判断是否为 zuk z1 手机
     */
    fun isZUKZ1(): Boolean {
        // A null MODEL stays null through the safe calls, and == true turns that into false.
        return android.os.Build.MODEL?.lowercase(Locale.ROOT)?.contains(ZUKZ1) == true
    }

    /**
     * 判断是否为 zte c2016 手机
     */
    fun isZTKC2016(): Boolean {
        return android.os.Build.MODEL?.lowercase(Locale.ROOT)?.contains(ZTEC2016) == true
    }


    /**
     * 判断是否 Flyme 系统
     *
     * @return 是否 Flyme 系统
     */
    fun isFlyme()= !TextUtils.isEmpty(sFlymeVersionName) && sFlymeVersionName!!.contains(FLYME)

    /**
     * 判断 Build.BOARD 是否在给定的列表中
     */
    private fun isPhone(boards: Array<String>): Boolean {
        // The match is exact and case-sensitive, which is why MEIZUBOARD lists both cases.
        val board = Build.BOARD ?: return false

        for (anotherBoard in boards) {
            if (board == anotherBoard) {
                return true
            }
        }
        return false
    }


    /**
     * 判断是否有悬浮窗权限
     *
     * @param context
     */
    fun isFloatWindowOpAllowed(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            checkOp(context, 24)
        } else {
            // Below KitKat the answer is a single bit of applicationInfo.flags, and any exception
            // yields false.
            try {
                (context.applicationInfo.flags and 0x8000000) == 0x8000000
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }


    /**
     * Calls the hidden AppOpsManager.checkOp(int, int, String) by reflection, passing the calling
     * UID and this package. Only a result of 0 (AppOpsManager.MODE_ALLOWED) counts as allowed. Any
     * reflection or invocation failure, or a pre-KitKat device, gives false.
     */
    private fun checkOp(context: Context, op: Int): Boolean {
        val version = Build.VERSION.SDK_INT
        if (version >= Build.VERSION_CODES.KITKAT) {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            try {
                val method = manager.javaClass.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String::class.java)
                // Outside an incoming binder transaction, getCallingUid returns this process's own
                // UID.
                val property = method.invoke(manager, op, Binder.getCallingUid(), context.packageName) as Int
                return property == 0
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        } else {

            return false
        }
    }

    /**
     * True for any non-empty MIUI name, including versions outside the V5–V9 checks.
     */
    fun isMIUI()= !TextUtils.isEmpty(sMiuiVersionName)

    /**
     * 判断 miui 系统版本
     */

    fun isMIUIV5() = "v5" == sMiuiVersionName

    /**
     * These comparisons are exact and lowercase; names are lowercased when read, so a device value
     * "V6" matches "v6".
     */
    fun isMIUIV6() = "v6" == sMiuiVersionName

    fun isMIUIV7() = "v7" == sMiuiVersionName

    fun isMIUIV8() = "v8" == sMiuiVersionName

    fun isMIUIV9() = "v9" == sMiuiVersionName


    private val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private val KEY_FLYME_VERSION_NAME = "ro.build.display.id"
    private val FLYME = "flyme"
    private val ZTEC2016 = "zte c2016"
    private val ZUKZ1 = "zuk z1"
    private val ESSENTIAL = "essential"
    private val MEIZUBOARD = arrayOf("m9", "M9", "mx", "MX")
    /**
     * Computed once at initialization with the default locale; every brand check reads this value.
     */
    private val BRAND = Build.BRAND.toLowerCase()

    /**
     * Filled by the init block. They stay null when neither build.prop nor SystemProperties gives
     * a value.
     */
    private var sMiuiVersionName: String? = null
    private var sFlymeVersionName: String? = null

    /**
     * Object initializers run in declaration order, so the KEY_ constants must stay above this
     * block or they would still be null here.
     */
    init {
        val prop = Properties()
        // From Android O, build.prop is not read, so prop stays empty and every lookup falls
        // through to SystemProperties.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            var input: FileInputStream? = null
            try {
                input = FileInputStream(File(Environment.getRootDirectory(), "build.prop"))
                prop.load(input)
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                input?.close()
            }
        }
        // If the reflection lookup fails, both names stay null even when build.prop held them,
        // because both assignments sit inside this try.
        try {
            val clz = Class.forName("android.os.SystemProperties")
            val get = clz.getDeclaredMethod("get", String::class.java)
            sMiuiVersionName = getLowerCaseName(prop, get, KEY_MIUI_VERSION_NAME)
            sFlymeVersionName = getLowerCaseName(prop, get, KEY_FLYME_VERSION_NAME)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prefers the build.prop value and falls back to SystemProperties.get(key). The result is
     * lowercased with Locale.ROOT, or is null when neither source gives a value.
     */
    private fun getLowerCaseName(p: Properties, get: Method, key: String): String? {
        var name = p.getProperty(key)
        if (name == null) {
            try {
                name = get.invoke(null, key) as String
            } catch (ignore: Exception) {
            }
        }
        if (name != null) name = name.lowercase(Locale.ROOT)
        return name
    }

    /**
     * 验证是否 flyme OS 版本号是否大于5.2.4
     * 非魅族设备始终返回 false
     */
    fun isFlymeVersionHigher5_2_4(): Boolean {
        //版本号无法解析时视为满足
        val version = sFlymeVersionName
        // Starts true so that an unreadable version counts as satisfying the check. Every return
        // still requires isMeizu().
        var flag = true
        if (null == version || "" == version) {
            return isMeizu() && flag
        }
        val p = Pattern.compile("(\\d+\\.){2}\\d")
        val m = p.matcher(version)

        // With no match, flag stays true and the result is just isMeizu().
        if (m.find()) {
            val v = m.group()
            if (null == v || "" == v) {
                return isMeizu() && flag
            }
            val ss = v.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (ss.size != 3) {
                return isMeizu() && flag
            }
            val v1 = Integer.parseInt(ss[0])
            val v2 = Integer.parseInt(ss[1])
            val v3 = Integer.parseInt(ss[2])
            // Compares major, then minor, then patch. For example, 6.0.0 passes at v1 > 5, 5.1.9
            // fails at v2 < 2, and 5.2.4 reaches else and passes.
            when {
                v1 < 5 -> flag = false
                v1 > 5 -> flag = true
                v2 < 2 -> flag = false
                v2 > 2 -> flag = true
                v3 < 4 -> flag = false
                else -> flag = true
            }
        }
        flag = isMeizu() && flag
        return flag
    }

    fun getUniqueId(context: Context): String {
        // Reads the ANDROID_ID secure setting through the context's content resolver.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun vibrate(context: Context) {
        val vibrator = context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // From Android O it uses a one-shot VibrationEffect at default amplitude, and older
        // releases use the millisecond overload. Both last 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(200)
        }
    }
}

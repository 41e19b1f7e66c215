/*
 * Application base that publishes itself as Instance. In onCreate it also sets up screen density,
 * MMKV storage and xUtils. Its helpers read this package's version name and code.
 */
package com.galvotec.fycommon

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build

import com.screen.density.utils.FyDensityUtils
import com.tencent.mmkv.MMKV

import org.xutils.x

open class FyBaseApplication : Application() {
    companion object {
        /**
         * Stays null until onCreate runs, and only this class can assign it.
         */
        var Instance: FyBaseApplication? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        Instance = this
        FyDensityUtils.setDensity(this)
        MMKV.initialize(this)
        x.Ext.init(this)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersion(): String {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionCode(): Int {
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // longVersionCode is a Long. toInt keeps its low 32 bits, which is the whole value for
            // codes below 2^31.
            info.longVersionCode.toInt()
        } else {
            info.versionCode
        }
    }
}

/*
 * Reads manifest meta-data values of the running application by key.
 */
package com.melnoto.easyshare.utils

import android.app.Application
import android.content.pm.PackageManager

/**
 * Returns an empty string when the key is absent.
 */
fun Application.getMetaString(name:String): String = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString(name, "")
/**
 * Gives Java callers a static metaStringOf function.
 */
@JvmName("metaStringOf") fun getMetaString(application: Application, name: String) = application.getMetaString(name)
@Throws(PackageManager.NameNotFoundException::class)
fun Application.getMetaBool(name: String) = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getBoolean(name)

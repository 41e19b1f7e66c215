/*
 * At process start, reads five string entries from the app's manifest meta-data and passes them to
 * QhDataProvider. It then initialises the WeChat client with the application context.
 */
package com.melnoto.easyshare

import android.content.pm.PackageManager
import com.garnetro.wechathelper.WeChatClient
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseApplication

class QhEasyShareApp : FyBaseApplication(){
    override fun onCreate() {
        super.onCreate()
        // Arguments go in this order: the user, netdisk, meizhi and doc server URLs, then the
        // login app id. A missing key passes an empty string.
        QhDataProvider.init(packageManager.getApplicationInfo(this.packageName,PackageManager.GET_META_DATA).metaData.getString("user_server_url",""),
            packageManager.getApplicationInfo(this.packageName,PackageManager.GET_META_DATA).metaData.getString("netdisk_server_url",""),
            packageManager.getApplicationInfo(this.packageName,PackageManager.GET_META_DATA).metaData.getString("meizhi_server_url",""),
            packageManager.getApplicationInfo(this.packageName,PackageManager.GET_META_DATA).metaData.getString("doc_server_url",""),
            packageManager.getApplicationInfo(this.packageName,PackageManager.GET_META_DATA).metaData.getString("login_appid",""),
        )
        WeChatClient.init(applicationContext,false)
    }
}

/*
 * Opens each net-disk screen from any Context with an explicit Intent, one method per screen. Only
 * the file-view screen gets an extra.
 */
package com.melnoto.netdisk.utils

import android.content.Context
import android.content.Intent
import com.melnoto.netdisk.EsDiskFileViewActivity
import com.melnoto.netdisk.EsDiskTaskActivity
import com.melnoto.netdisk.EsNetDiskActivity
import com.melnoto.netdisk.EsRecycleActivity

object NetDiskActivityLauncher {
    fun showNetDiskActivity(context: Context){
        context.startActivity(Intent(context,EsNetDiskActivity::class.java))
    }
    fun showRecycleActivity(context: Context){
        context.startActivity(Intent(context,EsRecycleActivity::class.java))
    }

    fun showDiskFileViewActivity(context: Context,fileId: String){
        var startIntent=Intent(context,EsDiskFileViewActivity::class.java)
        // The file id travels under the plain key "fileid", so the receiving activity must read it
        // with that exact key.
        startIntent.putExtra("fileid",fileId)
        context.startActivity(startIntent)
    }

    fun showDiskTaskActivity(context: Context){
        context.startActivity(Intent(context,EsDiskTaskActivity::class.java))
    }
}

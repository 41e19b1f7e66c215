package com.melnoto.easyshare.activities

import android.content.Intent
import com.melnoto.easyshare.common.EsConsts

// Announces the deletion to other screens and closes this one
class DeletedCallback2(private val activity: EsMeizhiViewActivity): (()->Unit) {
    override fun invoke() {
        val intent = Intent(EsConsts.BROARD_CAST_MEIZHI_DELETE)
        // The broadcast is sent first, so other screens learn of the deletion before this one
        // closes.
        activity.sendBroadcast(intent)
        activity.finish()
    }
}

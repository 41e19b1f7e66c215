package com.melnoto.easyshare.activities

import android.content.Intent
import com.melnoto.easyshare.common.EsConsts

// Announces the deletion to other screens and closes this one
class DeletedCallback(private val activity: EsMeizhiViewActivity): (()->Unit) {
    override fun invoke() {
        val intent = Intent(EsConsts.BROARD_CAST_MEIZHI_DELETE)
        // The broadcast goes out before finish(), while this activity is still live.
        activity.sendBroadcast(intent)
        activity.finish()
    }
}

/*
 * Completion step for deletion: sends the EsConsts.BROARD_CAST_MEIZHI_DELETE broadcast first, then
 * finishes the viewing activity.
 */
package com.melnoto.easyshare.activities

import android.content.Intent
import com.melnoto.easyshare.common.EsConsts

/**
 * 删除美址完成处理
 */
class MeizhiDeleteDoneHandler(private val activity: EsMeizhiViewActivity) : (() -> Unit) {
    override fun invoke() {
        activity.sendBroadcast(Intent(EsConsts.BROARD_CAST_MEIZHI_DELETE))
        activity.finish()
    }
}

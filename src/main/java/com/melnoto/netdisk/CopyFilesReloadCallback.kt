/*
 * Refills the activity's node list with the nodes returned after a copy and redraws the whole list
 * at once.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

class CopyFilesReloadCallback (private val activity: EsNetDiskActivity): (List<EsNode>) -> Unit {
    override fun invoke(result: List<EsNode>) {
        // Clears first so the result replaces the list instead of duplicating it.
        activity.FNodeAdapter.data.clear()
        activity.FNodeAdapter.addData(result)
        activity.FNodeAdapter.notifyDataSetChanged()
    }
}

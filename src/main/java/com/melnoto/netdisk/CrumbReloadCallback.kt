/*
 * Shows the nodes loaded for a breadcrumb step in place of the current list; the breadcrumb itself
 * is not changed here.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

class CrumbReloadCallback(private val activity: EsNetDiskActivity): (List<EsNode>) -> Unit {
    override fun invoke(nodes: List<EsNode>) {
        // Clearing first makes the new nodes replace the list instead of extending it.
        activity.FNodeAdapter.data.clear()
        activity.FNodeAdapter.addData(nodes)
        activity.FNodeAdapter.notifyDataSetChanged()
    }
}

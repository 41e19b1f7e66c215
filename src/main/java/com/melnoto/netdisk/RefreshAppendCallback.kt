/*
 * Finishes a refresh: the batch joins the activity's node list, the whole list is redrawn and the
 * refresh spinner is stopped.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

class RefreshAppendCallback(private val activity: EsNetDiskActivity): (List<EsNode>) -> Unit {
    override fun invoke(it: List<EsNode>) {
        // Appends without clearing, so new nodes extend the current list.
        activity.FNodeAdapter.data.addAll(it)
        activity.FNodeAdapter.notifyDataSetChanged()
        activity.FBinding.refreshLayout.isRefreshing = false
    }
}

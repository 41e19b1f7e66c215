/*
 * Takes a reloaded node list, copies it into the adapter in place of the old rows, redraws the
 * whole list and stops the pull-to-refresh spinner.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

class RefreshReloadCallback(private val activity: EsNetDiskActivity):(List<EsNode>) -> Unit {
    override fun invoke(it: List<EsNode>) {
        activity.FNodeAdapter.data.clear()
        activity.FNodeAdapter.data.addAll(it)
        activity.FNodeAdapter.notifyDataSetChanged()
        // The refresh indicator is reset only after the new data is set.
        activity.FBinding.refreshLayout.isRefreshing = false
    }
}

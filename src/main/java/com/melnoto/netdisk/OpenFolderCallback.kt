/*
 * Opens a folder in the list: the folder's children replace the current nodes, then a crumb with
 * the folder's name and id is added to the breadcrumb.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

/**
 * item is typed Any but must be an EsNode, or the crumb cast throws.
 */
class OpenFolderCallback(private val activity: EsNetDiskActivity, private val item: Any) : (List<EsNode>) -> Unit {
    override fun invoke(nodes: List<EsNode>) {
        activity.FNodeAdapter.data.clear()
        activity.FNodeAdapter.addData(nodes)
        activity.FNodeAdapter.notifyDataSetChanged()
        activity.FBinding.breadCrumb.apply {
            AddItem("${(item as EsNode).name}", item.id) }
    }
}

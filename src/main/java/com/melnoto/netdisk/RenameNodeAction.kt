/*
 * No-argument action that renames a node in memory and then redraws the activity's node list, so
 * it can be stored and run later.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

class RenameNodeAction(
    private val selFile: EsNode,
    private val newName: String,
    private val activity: EsNetDiskActivity,
) : () -> Unit {
    override operator fun invoke() {
        selFile.name = newName
        activity.FNodeAdapter.notifyDataSetChanged()
    }
}

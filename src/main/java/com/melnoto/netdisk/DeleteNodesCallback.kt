/*
 * Completion callback: only a true result passes the captured nodes to the activity's
 * FNodeAdapter.deleteFiles, and false does nothing.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

/**
 * 移动完成回调：成功则从 adapter 移除这些节点。
 */
class DeleteNodesCallback(
    private val activity: EsNetDiskActivity,
    private val nodes: ArrayList<EsNode>
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) activity.FNodeAdapter.deleteFiles(nodes)
    }
}

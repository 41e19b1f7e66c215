/*
 * Receives the outcome of a delete and, when it is true, removes the given nodes from the
 * activity's adapter through deleteFiles.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

class DeleteResultCallback(private val activity: EsNetDiskActivity, private val nodes: ArrayList<EsNode>) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // A false result leaves the adapter untouched, so nodes stay listed.
        if (result) {
            activity.FNodeAdapter.deleteFiles(nodes)
        }
    }
}

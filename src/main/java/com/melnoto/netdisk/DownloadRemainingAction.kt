/*
 * Downloads every node left in a shared iterator, one downloadFile call per node; once the
 * iterator is drained, invoking this again downloads nothing.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsFile
import com.melnoto.easyshare.classes.EsNode

class DownloadRemainingAction(private val itor: Iterator<EsNode>, private val activity: EsNetDiskActivity) : () -> Unit {
    override fun invoke() {
        // Drains the iterator; every node must be an EsFile or the cast throws.
        while (itor.hasNext())
            activity.downloadFile(itor.next() as EsFile)
    }
}

/*
 * Holds the name, total and progress of one transfer, as EsTaskAdapter draws it.
 */
package com.melnoto.netdisk.adapters

class EsTask(
    var name: String,
    var total: Long,
    var progress: Long
) {
}

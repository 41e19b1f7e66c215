/*
 * Builds a per-file progress callback that forwards each update, with the file's name, to the
 * listener registered for that file.
 */
package com.melnoto.netdisk

import com.melnoto.netdisk.common.EsTasks
import java.io.File

fun UploadProgressCallback(file: File): (total: Long, sized: Long) -> (Unit) {
    val progresslistener = fun(_total: Long, _sized: Long) {
        // The listener is looked up on every update, so one registered later still gets calls;
        // with none registered, the update is dropped.
        val progressLis = EsTasks.uploadTaskListenders[file]
        progressLis?.run {
            this(file.name, _total, _sized)
        }
    }
    return progresslistener
}

/*
 * A single shared object holds transfer state: running and finished uploads as local Files,
 * running and finished downloads as EsFile, per-file progress listeners, and start and finish
 * callbacks. Nothing here moves entries between lists or invokes the callbacks. Code elsewhere
 * does that and must keep each list and its listener map in step.
 */
package com.melnoto.netdisk.common

import com.melnoto.easyshare.classes.EsFile
import java.io.File

object EsTasks {

    @JvmField val uploadingFiles = ArrayList<File>()
    /**
     * Listeners are keyed by File equality, so removing one needs an equal File to the one used
     * when it was added.
     */
    @JvmField val uploadTaskListenders = HashMap<File, (String, Long, Long) -> Unit>()

    @JvmField val uploadedFiles = ArrayList<File>()

    @JvmField val downloadingFiles = ArrayList<EsFile>()
    @JvmField val downloadTaskListenders = HashMap<EsFile, (String, Long, Long) -> Unit>()

    @JvmField val downloadedFiles = ArrayList<EsFile>()

    var onUploadStart: ((File) -> Unit)? = null
    var onUploadFinish: ((File) -> Unit)? = null

    var onDownloadStart: ((EsFile) -> Unit)? = null
    var onDownloadFinish: ((EsFile) -> Unit)? = null

    fun getUploadingFiles(): ArrayList<File> {
        return uploadingFiles
    }

    fun getUploadTaskListenders(): HashMap<File, (String, Long, Long) -> Unit> {
        return uploadTaskListenders
    }

    fun getUploadedFiles(): ArrayList<File> {
        return uploadedFiles
    }

    fun getDownloadingFiles(): ArrayList<EsFile> {
        return downloadingFiles
    }

    fun getDownloadTaskListenders(): HashMap<EsFile, (String, Long, Long) -> Unit> {
        return downloadTaskListenders
    }

    fun getDownloadedFiles(): ArrayList<EsFile> {
        return downloadedFiles
    }
}

/*
 * Turns file and content URIs into local paths. getFilePathFromUri copies a content URI into the
 * cache through copyToCache, which names the copy from a DISPLAY_NAME lookup in queryColumn.
 * getFilePathFromUri_OLD asks queryColumn for the media store's DATA column instead.
 * GetUriForFileByFileProvider goes the other way, from a file of the app to a content URI.
 */
package com.melnoto.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

object QhUriUtils {
    /**
     * A content URI for a file of this app that another app (the camera) may write to. Needs a
     * FileProvider with authority "<package>.fileprovider" in the manifest whose paths cover the
     * file.
     */
    fun GetUriForFileByFileProvider(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    /**
     * A readable local path for a picked URI. A file URI gives its path; a content URI (document
     * picker, gallery) is copied into the app's cache under its display name, so the returned
     * file keeps the original name, and a new pick of the same URI overwrites the earlier copy. A
     * null URI or a copy that fails gives "".
     */
    fun getFilePathFromUri(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        // Only content URIs are copied. Every other scheme, file or none included, gives the URI's
        // path part, or "" when it has none.
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> copyToCache(context, uri)?.absolutePath ?: ""
            else -> uri.path ?: ""
        }
    }

    /**
     * The older lookup: a file URI gives its path, a content URI the path the media store keeps
     * in its DATA column. null when no such path is known.
     */
    fun getFilePathFromUri_OLD(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE, null -> uri.path
            ContentResolver.SCHEME_CONTENT -> queryColumn(context, uri, MediaStore.MediaColumns.DATA)
            else -> null
        }
    }

    private fun queryColumn(context: Context, uri: Uri, column: String): String? {
        return try {
            // A null cursor, a missing column (index -1) and an empty result all give null; use
            // closes the cursor.
            context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(column)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun copyToCache(context: Context, uri: Uri): File? {
        // A display name holding a '/' is dropped, so the copy lands directly in dir. A URI whose
        // last segment decodes to "primary:Download/a.pdf" then gives "a.pdf".
        val name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME)
            ?.takeIf { it.isNotBlank() && !it.contains('/') }
            ?: uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
            ?: "file"
        // One folder per URI keeps two picked files of the same name apart.
        val key = MessageDigest.getInstance("MD5").digest(uri.toString().toByteArray())
            .joinToString("") { "%02x".format(it) }
        val dir = File(context.cacheDir, "picked/$key")
        // A directory that cannot be created gives null before any stream is opened.
        if (!dir.exists() && !dir.mkdirs()) return null
        val target = File(dir, name)
        return try {
            // A provider that returns no stream gives null without creating the target.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { i -> FileOutputStream(target).use { o -> i.copyTo(o) } }
            target
        } catch (e: Exception) {
            // Removes a partly written copy, so no half file stays in the cache.
            target.delete()
            null
        }
    }
}

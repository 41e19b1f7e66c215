/*
 * String helpers that split a file name at its last dot, and an MD5 digest of a file's contents
 * read in chunks.
 */
package com.melnoto.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

object QhFileUtils {
    /**
     * The extension with its leading dot, as written in the name ("a.PDF" gives ".PDF"); a name
     * without a dot, or ending in one, gives "". The net-disk icons are keyed by this form.
     */
    fun getExtensionName(filename: String): String {
        val dot = filename.lastIndexOf('.')
        // "a.tar.gz" gives ".gz". "a." gives "" because the dot is last. ".bashrc" gives ".bashrc"
        // because a dot at index 0 still counts.
        return if (dot >= 0 && dot < filename.length - 1) filename.substring(dot) else ""
    }

    /**
     * The name without its extension ("a.b.pdf" gives "a.b"); a name without a dot is returned
     * whole.
     */
    fun getFileNameNoEx(filename: String): String {
        val dot = filename.lastIndexOf('.')
        return if (dot >= 0) filename.substring(0, dot) else filename
    }

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits. A file that cannot be read gives "",
     * which matches no stored file, so the caller falls back to a normal upload.
     */
    fun getFileMD5(file: File): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            // Reads 64 KiB at a time, so a large file is hashed without being held in memory; use
            // closes the stream even when a read throws.
            FileInputStream(file).use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            // Formatter treats a Byte as 8 unsigned bits for %x, so a byte of -1 gives "ff" and
            // never a longer string; 16 bytes give 32 digits.
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: IOException) {
            ""
        }
    }
}

/*
 * Sets an icon resource on an ImageView from an extension key. Matching is exact and
 * case-sensitive: ".JPG", or "doc" without the dot, falls through to file_unknown. Several
 * extensions share one icon.
 */
package com.melnoto.netdisk.common

import android.widget.ImageView
import com.melnoto.netdisk.R

/**
 * ".folder" is not a real extension. EsNodeAdapter passes it for every node that is not a file.
 */
fun ImageView.showIcon(ext: String) {
    when (ext) {
        ".doc" -> {
            this.setImageResource(R.mipmap.file_word)
        }
        ".jpg" -> {
            this.setImageResource(R.mipmap.file_pic)
        }
        ".pdf" -> {
            this.setImageResource(R.mipmap.file_pdf)
        }
        ".png" -> {
            this.setImageResource(R.mipmap.file_pic)
        }
        ".ppt" -> {
            this.setImageResource(R.mipmap.file_ppt)
        }
        ".rar" -> {
            this.setImageResource(R.mipmap.file_rar)
        }
        ".txt" -> {
            this.setImageResource(R.mipmap.file_txt)
        }
        ".xls" -> {
            this.setImageResource(R.mipmap.file_xls)
        }
        ".zip" -> {
            // Zip archives reuse the rar icon.
            this.setImageResource(R.mipmap.file_rar)
        }
        ".docx" -> {
            this.setImageResource(R.mipmap.file_word)
        }
        ".pptx" -> {
            this.setImageResource(R.mipmap.file_ppt)
        }
        ".xlsx" -> {
            this.setImageResource(R.mipmap.file_xls)
        }
        ".folder" -> {
            this.setImageResource(R.mipmap.folder)
        }
        else -> {
            this.setImageResource(R.mipmap.file_unknown)
        }
    }
}

/*
 * Glide target that shows a loaded bitmap and sets the view's height to keep the image's aspect
 * ratio at imageWidth, limited to a height cap.
 */
package com.melnoto.easyshare.utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

class EsSquareTranscodeTarget(val target: ImageView, val imageWidth:Int) : ImageViewTarget<Bitmap?>(target) {
    override fun setResource(resource: Bitmap?) {
        if (resource != null) {
            val w = resource.width
            val h = resource.height
            view.setImageBitmap(resource)
            val params = view.layoutParams
            // Height is scaled by imageWidth / w; for example, w=200, h=400 and imageWidth=300
            // give nh=600.
            val nh =
                (h * ((imageWidth * 0.1).toFloat() / (w * 0.1).toFloat())).toInt()
            // Cap the height at 1.25x the width when the image is too tall
            val hw = nh * 1.0f / imageWidth
            // With nh=600, hw is 2.0, so the height becomes 375.
            params.height = if (hw > 1.25f) (imageWidth * 1.25f).toInt() else nh
            view.layoutParams = params
        }
    }

}

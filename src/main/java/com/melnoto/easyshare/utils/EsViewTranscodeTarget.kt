/*
 * Glide target that shows a loaded bitmap and sets the view's height so the image keeps its aspect
 * ratio when stretched to screenWidth, with no cap.
 */
package com.melnoto.easyshare.utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

class EsViewTranscodeTarget(val target: ImageView, val screenWidth:Int) : ImageViewTarget<Bitmap?>(target) {
    override fun setResource(resource: Bitmap?) {
        if (resource != null) {
            val w = resource.width
            val h = resource.height
            view.setImageBitmap(resource)
            val params = target.layoutParams
            // For example, w=500, h=250 and screenWidth=1080 give nh=540; a null bitmap skips this
            // and leaves the view unchanged.
            val nh =
                (h * ((screenWidth * 0.1).toFloat() / (w * 0.1).toFloat())).toInt()
            params.height = nh
            target.layoutParams = params
        }
    }

}

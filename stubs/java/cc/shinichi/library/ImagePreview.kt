// Stand-in for cc.shinichi.library.ImagePreview (SherlockGougou's BigImageViewPager image
// viewer), which no registry this project reaches serves. Only the builder calls the app makes
// are here: getInstance().setContext(..).setIndex(..).setImage(url).start() opens
// ImagePreviewActivity (cc.shinichi.library.view), which shows that image full screen.
package cc.shinichi.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import cc.shinichi.library.view.ImagePreviewActivity
import java.lang.ref.WeakReference

class ImagePreview private constructor() {
    private var contextRef: WeakReference<Context>? = null
    private var images: List<String> = emptyList()
    private var index = 0

    companion object {
        private val instance = ImagePreview()

        /**
         * One shared builder, as in the library; each start uses what was set on it since.
         */
        @JvmStatic
        fun getInstance(): ImagePreview {
            return instance
        }
    }

    fun setContext(context: Context): ImagePreview {
        contextRef = WeakReference(context)
        return this
    }

    /** Which of the images is shown first. */
    fun setIndex(index: Int): ImagePreview {
        this.index = index
        return this
    }

    /** The image to show: a URL or local path as Glide loads it. */
    fun setImage(image: String): ImagePreview {
        images = listOf(image)
        return this
    }

    fun start() {
        val context = contextRef?.get()
            ?: throw IllegalStateException("ImagePreview: call setContext before start")
        require(images.isNotEmpty()) { "ImagePreview: call setImage before start" }
        val shown = images[index.coerceIn(0, images.size - 1)]
        val intent = Intent(context, ImagePreviewActivity::class.java)
            .putExtra(ImagePreviewActivity.EXTRA_IMAGE, shown)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        contextRef = null
    }
}

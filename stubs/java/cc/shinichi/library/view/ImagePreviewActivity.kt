// Stand-in for cc.shinichi.library.view.ImagePreviewActivity, the viewer screen of
// SherlockGougou's BigImageViewPager (see cc/shinichi/library/ImagePreview.kt). It shows one
// image, loaded by Glide, fitted on a black full-screen background; a tap closes it.
package cc.shinichi.library.view

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.bumptech.glide.Glide

class ImagePreviewActivity : Activity() {

    companion object {
        const val EXTRA_IMAGE = "cc.shinichi.library.image"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val image = ImageView(this).apply {
            setBackgroundColor(Color.BLACK)
            // The image is only fitted, with no zoom or paging, unlike the library's viewer, which
            // offers both.
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { finish() }
        }
        setContentView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        Glide.with(this).load(intent.getStringExtra(EXTRA_IMAGE)).into(image)
    }
}

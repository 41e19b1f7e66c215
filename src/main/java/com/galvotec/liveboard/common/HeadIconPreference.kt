/*
 * Adds a round head icon to a preference row. On each bind it finds or creates one tagged
 * ImageView in the widget frame and remembers it, then runs the owner's bind callback.
 * setHeadIconUrl stores the URL and loads it into the remembered view at once. The bind step loads
 * the stored URL itself only when the callback did not, and the loads counter is what tells the
 * two cases apart.
 */
package com.galvotec.liveboard.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * A preference row that shows the user's head icon, round, at its end (in the row's widget
 * frame). The owner supplies the image URL through setHeadIconUrl, typically from the callback
 * given to setOnBinded, which runs each time the row is bound to a view.
 */
class HeadIconPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : Preference(context, attrs) {
    private var headIconUrl: String? = null
    private var headIconView: ImageView? = null
    private var onBinded: ((HeadIconPreference) -> Unit)? = null
    /**
     * Counts calls to load; onBindViewHolder compares it before and after the callback so the same
     * URL is not loaded twice in one bind.
     */
    private var loads = 0

    fun setOnBinded(listener: (HeadIconPreference) -> Unit) {
        onBinded = listener
    }

    /**
     * Shows the image at url; if the row is on screen it reloads at once, otherwise on its next
     * bind.
     */
    fun setHeadIconUrl(url: String) {
        headIconUrl = url
        headIconView?.let { load(it) }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val frame = holder.findViewById(android.R.id.widget_frame) as? ViewGroup
        if (frame != null) {
            // 48dp in pixels; on a screen of density 3.0 that is 144px.
            val size = (48 * context.resources.displayMetrics.density).toInt()
            var image = frame.findViewWithTag<ImageView>(TAG_HEAD_ICON)
            // A recycled row already holds the tagged view; only a frame without one is emptied
            // and given a new view, so icons never stack up.
            if (image == null) {
                frame.removeAllViews()
                image = ImageView(context).apply {
                    tag = TAG_HEAD_ICON
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                frame.addView(image, ViewGroup.LayoutParams(size, size))
            }
            frame.visibility = View.VISIBLE
            headIconView = image
        }
        val loadsBefore = loads
        onBinded?.invoke(this)
        // The callback normally sets the URL, which loads it; otherwise the last URL is shown.
        if (loads == loadsBefore && headIconUrl != null) headIconView?.let { load(it) }
    }

    private fun load(view: ImageView) {
        loads++
        Glide.with(view).load(headIconUrl).apply(RequestOptions.circleCropTransform()).into(view)
    }

    private companion object {
        const val TAG_HEAD_ICON = "head_icon"
    }
}

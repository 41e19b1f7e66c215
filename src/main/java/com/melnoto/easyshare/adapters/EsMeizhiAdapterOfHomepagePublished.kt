/*
 * Fills item_meizhi_homepage_published rows from items of type T, either an EsMeizhi or an
 * EsMeizhiInfo wrapping one with a star count. Each bind writes the text and counts, widens the
 * cover to the screen width less margins, loads it, and shows or hides the menu icon.
 */
package com.melnoto.easyshare.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider
import org.xutils.x

/**
 * showMenu only toggles the menu icon's visibility. OnMenuClick receives the item exactly as
 * stored, wrapper included, not the unwrapped EsMeizhi.
 */
class EsMeizhiAdapterOfHomepagePublished<T>(val showMenu:Boolean = false,val OnMenuClick:((T,View)->Unit)? = null):
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_meizhi_homepage_published), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: T) {
        // Any T other than these two types leaves meizhi unset, and the first read throws. A
        // wrapper with a null item throws at the !!.
        lateinit var meizhi:EsMeizhi
        var starCount = 0
        if(item is EsMeizhi){
            meizhi = item
        }
        if(item is EsMeizhiInfo){
            meizhi = item.item!!
            starCount = item.stars
        }
        holder.setText(R.id.title,meizhi.title)
        holder.setText(R.id.desc,meizhi.desc)
        holder.getView<TextView>(R.id.time)?.text = meizhi.createTime
        holder.setText(R.id.txt_look_count,meizhi.readed.toString())
        holder.setText(R.id.txt_comment_count,(meizhi.comments?.size ?: 0).toString())
        holder.setText(R.id.txt_star,starCount.toString())
        val cover = holder.getView<ImageView>(R.id.cover)
        val lp = cover.layoutParams
        // Screen width minus margin_sm on both sides. For example, 1080 px with 24 px margins
        // gives 1032 px.
        lp.width = context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(com.melnoto.meizhi.R.dimen.margin_sm)*2
        cover.layoutParams = lp
        x.image().bind(holder.getView(R.id.cover), QhDataProvider.getFullCover(meizhi), EsImageOptions.meizhiCoverOptions_homepage)
        // GONE also frees the icon's space in the row. The click listener is still attached, but a
        // hidden icon receives no taps.
        holder.getView<ImageView>(R.id.menu).visibility = if(!showMenu) View.GONE else View.VISIBLE
        holder.getView<ImageView>(R.id.menu).setOnClickListener { OnMenuClick?.invoke(item, it) }
    }
}

/*
 * Fills item_meizhi_fav rows from items of type T, either an EsMeizhi or an EsMeizhiInfo that
 * wraps one with a star count. Each bind writes the text and the view, comment and star counts,
 * widens the cover to the screen width less padding, then loads it.
 */
package com.melnoto.easyshare.adapters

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

class EsMeizhiAdapterOfFav<T>: BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_meizhi_fav),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: T) {
        // T must be EsMeizhi or EsMeizhiInfo. For any other type meizhi stays unset and reading it
        // below throws. A bare EsMeizhi shows zero stars.
        lateinit var meizhi:EsMeizhi
        var starCount = 0
        if(item is EsMeizhi){
            meizhi = item
        }
        if(item is EsMeizhiInfo){
            // A wrapper whose item is null throws here.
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
        // Screen width minus padding_sm on each side. For example, a 1080 px screen with 16 px
        // padding gives 1048 px.
        lp.width = context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(com.melnoto.meizhi.R.dimen.padding_sm)*2
        cover.layoutParams = lp
        x.image().bind(holder.getView(R.id.cover), QhDataProvider.getFullCover(meizhi), EsImageOptions.meizhiCoverOptions_Fav)
    }
}

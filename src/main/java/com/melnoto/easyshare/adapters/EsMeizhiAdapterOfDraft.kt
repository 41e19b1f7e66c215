/*
 * Fills item_meizhi_draft rows from EsMeizhi entries for a load-more list: each bind writes title,
 * description and creation time, loads the cover with the draft image options, and routes
 * menu-icon taps to an optional callback.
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
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider
import org.xutils.x

class EsMeizhiAdapterOfDraft(val OnMenuClick:((EsMeizhi,View)->Unit)? = null):
    BaseQuickAdapter<EsMeizhi, BaseViewHolder>(R.layout.item_meizhi_draft), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: EsMeizhi) {
        holder.setText(R.id.title,item.title)
        holder.setText(R.id.desc,item.desc)
        holder.getView<TextView>(R.id.time)?.text = item.createTime
        x.image().bind(holder.getView(R.id.cover), QhDataProvider.getFullCover(item), EsImageOptions.meizhiCoverOptions_draft)
        // The listener is reset on every bind, so a recycled row reports its current item. With no
        // callback the tap does nothing.
        holder.getView<ImageView>(R.id.menu).setOnClickListener { OnMenuClick?.invoke(item, it) }
    }
}

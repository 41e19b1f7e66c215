/*
 * Fills item_meizhi_private_publish rows from EsMeizhi entries with title, description, creation
 * time and a cover loaded with the draft image options. Taps on the row's menu icon are forwarded
 * to an optional callback.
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

class EsMeizhiAdapterOfPrivatePublish(val OnMenuClick:((EsMeizhi,View)->Unit)? = null):
    BaseQuickAdapter<EsMeizhi, BaseViewHolder>(R.layout.item_meizhi_private_publish), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: EsMeizhi) {
        holder.setText(R.id.title,item.title)
        holder.setText(R.id.desc,item.desc)
        holder.getView<TextView>(R.id.time)?.text = item.createTime
        x.image().bind(holder.getView(R.id.cover), QhDataProvider.getFullCover(item), EsImageOptions.meizhiCoverOptions_draft)
        // The listener is rebound on every bind so a recycled row reports its current item. A null
        // callback makes the tap a no-op.
        holder.getView<ImageView>(R.id.menu).setOnClickListener { OnMenuClick?.invoke(item, it) }
    }
}

/*
 * Fills item_meizhi_homepage_unpublished rows from EsMeizhiInfo wrappers, showing the wrapped
 * entry's title, description, creation time and draft-style cover. Taps on the menu icon go to an
 * optional callback.
 */
package com.melnoto.easyshare.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider
import org.xutils.x

class EsMeizhiAdapterOfHomepageUnPublished(val OnMenuClick:((EsMeizhiInfo,View)->Unit)? = null):
    BaseQuickAdapter<EsMeizhiInfo, BaseViewHolder>(R.layout.item_meizhi_homepage_unpublished), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: EsMeizhiInfo) {
        // Each field reads item.item through !!, so a wrapper without an item throws on the first
        // line.
        holder.setText(R.id.title,item.item!!.title)
        holder.setText(R.id.desc,item.item!!.desc)
        holder.getView<TextView>(R.id.time)?.text = item.item!!.createTime
        x.image().bind(holder.getView(R.id.cover), QhDataProvider.getFullCover(item.item!!), EsImageOptions.meizhiCoverOptions_draft)
        // The callback gets the whole EsMeizhiInfo, not just its inner entry.
        holder.getView<ImageView>(R.id.menu).setOnClickListener { OnMenuClick?.invoke(item, it) }
    }
}

/*
 * Binds EsMeizhi items into one of three row layouts chosen by status, with load-more support.
 * convert fills the title, description and creation time, hides the menu view, and loads the cover
 * through xUtils. Because the layout is fixed at construction, one adapter instance serves only
 * one status.
 */
package com.melnoto.easyshare.adapters

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider

import org.xutils.x

class EsMeizhiAdapter(layoutResId: Int, val status: Int) :
    BaseQuickAdapter<EsMeizhi, BaseViewHolder>(
        when (status) {
            0 -> R.layout.item_meizhi_squre
            1 -> R.layout.item_meizhi_draft
            else -> R.layout.item_meizhi_homepage_published
        }
    ),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: EsMeizhi) {
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.desc, item.desc)
        holder.getView<TextView>(R.id.time)?.let {
            it.text = item.createTime
        }
        // The menu is hidden on every row, whichever layout status picked.
        holder.setVisible(R.id.menu, false)
        // All three layouts load the cover with the same square image options.
        x.image().bind(
            holder.getView(R.id.cover),
            QhDataProvider.getFullCover(item),
            EsImageOptions.meizhiCoverOptions_Squre
        )
    }

}

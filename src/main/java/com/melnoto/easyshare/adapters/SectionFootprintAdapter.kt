/*
 * Shows footprints as a sectioned list. Header rows use header_footprint and are bound by
 * convertHeader; item rows use item_meizhi_footprint and are bound by convert. isEdit decides
 * whether each item shows its selection checkbox. The menu button reports taps through the
 * optional onMenuClick callback, and LoadMoreModule supports paging.
 */
package com.melnoto.easyshare.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhiFootprint
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider
import org.xutils.x

class SectionFootprintAdapter(val onMenuClick: ((EsMeizhiFootprint?, View, Int) -> Unit)? = null)
    : BaseSectionQuickAdapter<SectionFootprint, BaseViewHolder>(R.layout.header_footprint, R.layout.item_meizhi_footprint),
    LoadMoreModule {

    /**
     * This flag is read only while binding, so changing it affects only the rows that are bound
     * afterwards.
     */
    var isEdit = false

    override fun convert(holder: BaseViewHolder, item: SectionFootprint) {
        // Only item rows have a footprint. A missing inner item gives a null cover URL.
        item.footprint?.let {
            holder.setText(R.id.title, it.item?.title)
            holder.setText(R.id.desc, it.item?.desc)
            holder.getView<TextView>(R.id.time)?.setText(it.item?.createTime)
            x.image().bind(holder.getView<ImageView>(R.id.cover), if(it.item != null) QhDataProvider.getFullCover(it.item!!) else null,
                EsImageOptions.meizhiCoverOptions_footprint
            )
            val cb = holder.getView<CheckBox>(R.id.checkbox)
            // The checkbox only shows isSelect; nothing here writes a changed state back to the
            // entry.
            cb.isChecked = item.isSelect
            cb.visibility = if (isEdit) View.VISIBLE else View.GONE
            holder.getView<ImageView>(R.id.menu).setOnClickListener {
                // The position is taken at tap time and includes the header rows above it.
                onMenuClick?.invoke(item.footprint, it, holder.layoutPosition)
            }
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: SectionFootprint) {
        if(!item.headLabel.isNullOrEmpty())
            helper.setText(R.id.tv_header, item.headLabel)
    }

}

/*
 * Binds EsMeizhiInfo wrappers into item_meizhi_album rows with load-more support. Each row's
 * content comes from the EsMeizhi held in the wrapper's item field. Title, description, time and
 * cover are all drawn from that inner object.
 */
package com.melnoto.easyshare.adapters

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider

import org.xutils.x

class EsMeizhiAdapterOfAlbum :
    BaseQuickAdapter<EsMeizhiInfo, BaseViewHolder>(R.layout.item_meizhi_album),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: EsMeizhiInfo) {
        // item.item may be null; then title, description and time are all set to null.
        item.item.let {
            holder.setText(R.id.title, it?.title)
            holder.setText(R.id.desc, it?.desc)
            holder.getView<TextView>(R.id.time)?.let { view ->
                view.text = it?.createTime
            }
            // With no inner EsMeizhi the cover address passed to xUtils is null, because
            // getFullCover is never called.
            x.image().bind(
                holder.getView(R.id.cover),
                it?.let { meizhi -> QhDataProvider.getFullCover(meizhi) },
                EsImageOptions.meizhiCoverOptions_draft
            )
        }
    }

}

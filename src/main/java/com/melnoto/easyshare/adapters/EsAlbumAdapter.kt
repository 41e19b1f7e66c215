/*
 * Binds EsAlbum items into item_album rows for a BaseQuickAdapter list with load-more support.
 * convert fills the title and description and puts the album tag after a "作品" label. It then has
 * xUtils load the cover address built by QhDataProvider.getFullCover into the cover view, using
 * the draft cover options.
 */
package com.melnoto.easyshare.adapters

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsAlbum
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider

import org.xutils.x

class EsAlbumAdapter :
    BaseQuickAdapter<EsAlbum, BaseViewHolder>(R.layout.item_album),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: EsAlbum) {
        holder.setText(R.id.title, item.name)
        holder.setText(R.id.desc, item.desc)
        holder.getView<TextView>(R.id.serial)?.let {
            it.text = "作品 ${item.tag}"
        }
        x.image().bind(
            holder.getView(R.id.cover),
            QhDataProvider.getFullCover(item),
            EsImageOptions.meizhiCoverOptions_draft
        )
    }

}

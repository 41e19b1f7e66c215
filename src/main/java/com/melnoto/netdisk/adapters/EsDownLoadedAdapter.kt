/*
 * Binds each downloaded EsFile into an item_down_loaded row, showing its name and an icon chosen
 * by showIcon.
 */
package com.melnoto.netdisk.adapters

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.netdisk.R
import com.melnoto.netdisk.common.showIcon
import com.melnoto.utils.QhFileUtils

class EsDownLoadedAdapter : BaseQuickAdapter<EsFile, BaseViewHolder>(R.layout.item_down_loaded) {

    override fun convert(holder: BaseViewHolder, item: EsFile) {
        holder.setText(R.id.name, item.name)

        // The icon key is derived from the name's extension here, not read from EsFile.ext as
        // EsNodeAdapter does.
        QhFileUtils.getExtensionName(item.name).let {
            holder.getView<ImageView>(R.id.icon).showIcon(it)
        }
    }
}

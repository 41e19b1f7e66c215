/*
 * Binds each uploaded local File into an item_up_loaded row, showing its name and an icon picked
 * by showIcon from the name's extension.
 */
package com.melnoto.netdisk.adapters

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.netdisk.R
import com.melnoto.netdisk.common.showIcon
import com.melnoto.utils.QhFileUtils
import java.io.File

class EsUpLoadedAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_up_loaded) {

    override fun convert(holder: BaseViewHolder, item: File) {
        // File.name holds only the last path segment, so no directories are shown.
        holder.setText(R.id.name, item.name)

        QhFileUtils.getExtensionName(item.name).let {
            holder.getView<ImageView>(R.id.icon).showIcon(it)
        }
    }
}

/*
 * Binds EsTask rows. Each row shows the name, an icon chosen by the name's extension, and a
 * progress bar whose Long sizes are scaled down to fit Int.
 */
package com.melnoto.netdisk.adapters

import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.netdisk.R
import com.melnoto.netdisk.common.showIcon
import com.melnoto.utils.QhFileUtils

class EsTaskAdapter : BaseQuickAdapter<EsTask, BaseViewHolder>(R.layout.item_task) {

    override fun convert(holder: BaseViewHolder, item: EsTask) {
        holder.setText(R.id.name, item.name)
        QhFileUtils.getExtensionName(item.name).let {
            holder.getView<ImageView>(R.id.icon).showIcon(it)
        }

        // The bar takes Ints: sizes past Int.MAX_VALUE are divided alike, keeping the proportion.
        val scale = item.total / Int.MAX_VALUE + 1
        // Example: for a total of 5,000,000,000, scale is 5,000,000,000 / 2,147,483,647 + 1 = 3.
        // The max becomes 1,666,666,666, and a progress of 2,500,000,000 shows as 833,333,333. Any
        // total below Int.MAX_VALUE, including 0, gets scale 1.
        holder.getView<ProgressBar>(R.id.progress).max = (item.total / scale).toInt()
        holder.getView<ProgressBar>(R.id.progress).progress = (item.progress / scale).toInt()
    }
}

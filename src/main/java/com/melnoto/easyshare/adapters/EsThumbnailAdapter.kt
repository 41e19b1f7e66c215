/*
 * Shows a list of page thumbnails and highlights the row whose position equals currPage.
 */
package com.melnoto.easyshare.adapters

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.common.EsImageOptions
import org.xutils.x

class EsThumbnailAdapter :  BaseQuickAdapter<EsPageThumb, BaseViewHolder>(R.layout.item_page_thumbnail) {
    /**
     * The value -1 highlights no row, because layout positions start at 0.
     */
    var currPage = -1
    /**
     * The JVM name is changed because the property's own setter already uses setCurrPage(int).
     */
    @JvmName("selectPage") fun setCurrPage(page: Int) { currPage = page }

    override fun convert(holder: BaseViewHolder, item: EsPageThumb) {
        // An empty url clears the image, so a recycled view keeps no old picture.
        if(item.url.isNotEmpty())
            x.image().bind(holder.getView<ImageView>(R.id.img_icon), item.url, EsImageOptions.thumbnailOptions)
        else
            holder.getView<ImageView>(R.id.img_icon).setImageDrawable(null)

        // The label comes from the row position, not from pageNo, so position 0 shows "1".
        holder.setText(R.id.txt_page, (holder.layoutPosition + 1).toString())
        holder.setBackgroundResource(R.id.txt_page, if(holder.layoutPosition == currPage) com.melnoto.meizhi.R.drawable.bg_button_primary else com.melnoto.meizhi.R.drawable.bg_button_gray)
    }
}

package com.melnoto.easyshare.adapters

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.utils.EsCommonCallback
import com.melnoto.qhesdataprovider.QhDataProvider
import org.xutils.x

class EsMeizhiAdapterOfSqure: BaseQuickAdapter<EsMeizhiInfo, BaseViewHolder>(R.layout.item_meizhi_squre), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: EsMeizhiInfo) {
        holder.setText(R.id.title,item.item?.title)
        holder.setText(R.id.desc,item.item?.desc)
        holder.getView<TextView>(R.id.time)?.text = item.item?.createTime
        // A recycled row may keep an earlier cover's enlarged height, so each bind starts from the layout's.
        holder.getView<View>(R.id.cover).layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.meizhi_height)
        // A missing item binds a null cover URL, and text fields get null. The height is enlarged
        // only after the image loads.
        x.image().bind(holder.getView(R.id.cover), if(item.item!=null) QhDataProvider.getFullCover(item.item!!) else null, object :
            EsCommonCallback<Drawable>() {
            override fun onSuccess(result: Drawable?) {
                if(result!=null){
                    // Height-to-width ratio. For example, 600×1000 gives about 1.67.
                    val ratio = result.intrinsicHeight*1.0f/result.intrinsicWidth
                    if(ratio>1.3f){
                        //认为比较长，自定义高宽比
                        val cover = holder.getView<View>(R.id.cover)
                        val lp = cover.layoutParams
                        // The height is capped at 1.3 × the intrinsic width. For example, width
                        // 600 gives 780 px. Images at or below 1.3 keep their layout height.
                        lp.height = (result.intrinsicWidth*1.3f).toInt()
                        cover.layoutParams = lp
                    }
                }
            }
        })
    }
}

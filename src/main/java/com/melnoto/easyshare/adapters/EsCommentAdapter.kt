/*
 * Binds EsComment items into item_comment rows: the owner's nickname, the expandable comment text,
 * the time, and a round head icon. xUtils loads the icon from QhDataProvider.getFullHeadIcon.
 * Tapping the head icon hands the comment's owner to onUserClick, for example to open that user's
 * page.
 */
package com.melnoto.easyshare.adapters

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsComment
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider

import org.xutils.x

class EsCommentAdapter(
    val onUserClick: (EsUser) -> Unit
) :
    BaseQuickAdapter<EsComment, BaseViewHolder>(R.layout.item_comment) {

    override fun convert(holder: BaseViewHolder, item: EsComment) {
        // Every comment must carry an owner; a null owner throws NullPointerException here.
        item.owner!!.let {
            holder.setText(R.id.nickname, it.nickname)
            holder.getView<ExpandableTextView>(R.id.content).text = item.content
            holder.setText(R.id.time, item.time)
            x.image().bind(
                holder.getView(R.id.headicon),
                QhDataProvider.getFullHeadIcon(it),
                EsImageOptions.roundUserHeadIconOptions
            )
            // The listener is set on each bind, so a recycled row reports the owner of the comment
            // it currently shows.
            holder.getView<ImageView>(R.id.headicon).setOnClickListener {
                onUserClick(item.owner!!)
            }
        }
    }
}

/*
 * Binds one row for each EsMeizhiComment. The row shows the commenter's nickname, text, time and
 * round head icon, plus the cover and title of the EsMeizhi the comment is about. Images load
 * through the xutils image binder, using URLs from QhDataProvider and shared EsImageOptions. Taps
 * on the head icon go to onUserClick. Taps on the cover or the title go to onMeizhiClick, so the
 * adapter itself never navigates. LoadMoreModule lets the list page in further comments.
 */
package com.melnoto.easyshare.adapters

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsMeizhiComment
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider
import org.xutils.x

class EsMeizhiCommentAdapter(val onUserClick: (EsUser) -> Unit, val onMeizhiClick: (EsMeizhi) -> Unit,
    ) :  BaseQuickAdapter<EsMeizhiComment, BaseViewHolder>(R.layout.item_meizhi_comment), LoadMoreModule  {

    /**
     * Each bound item must have a non-null comment, comment owner and item, because every one of
     * them is read with !!.
     */
    override fun convert(holder: BaseViewHolder, item: EsMeizhiComment) {
        holder.setText(R.id.nickname, item.comment!!.owner!!.nickname)
        holder.getView<ExpandableTextView>(R.id.content).setText(item.comment!!.content)
        holder.setText(R.id.time, item.comment!!.time)
        x.image().bind(holder.getView(R.id.headicon), QhDataProvider.getFullHeadIcon(item.comment!!.owner!!), EsImageOptions.roundUserHeadIconOptions)
        holder.getView<ImageView>(R.id.headicon).setOnClickListener {
            onUserClick(item.comment!!.owner!!)
        }
        x.image().bind(holder.getView(R.id.meizhi_icon), QhDataProvider.getFullCover(item.item!!), EsImageOptions.meizhiCoverOptions_comment)
        holder.getView<View>(R.id.meizhi_icon).setOnClickListener {
            onMeizhiClick(item.item!!)
        }
        holder.setText(R.id.meizhi_title, item.item!!.title)
        holder.getView<View>(R.id.meizhi_title).setOnClickListener{
            onMeizhiClick(item.item!!)
        }
    }
}

/*
 * Binds one row for each EsUserInfo: name, counts, head icon and a follow button whose text and
 * background follow isfollowed. The adapter never changes isfollowed itself. A tap only passes the
 * item and its position to OnFollow or OnUnFollow, so the caller must update the item and refresh
 * that row.
 */
package com.melnoto.easyshare.adapters

import android.widget.TextView
import androidx.core.view.updatePadding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsUserInfo
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.qhesdataprovider.QhDataProvider
import org.xutils.x

class EsUserAdapter(
    val OnFollow: (user: EsUserInfo, pos: Int) -> Unit,
    val OnUnFollow: (user: EsUserInfo, pos: Int) -> Unit,
    ) :
    BaseQuickAdapter<EsUserInfo, BaseViewHolder>(R.layout.item_user), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: EsUserInfo) {
        holder.setText(R.id.name, item.user?.nickname)
        // Joins three labelled counts into one line; for example, works 3, fans 10 and totalreaded
        // 7 give "作品3 关注10 收藏7".
        holder.setText(R.id.desc, "作品" + item.works + " 关注" + item.fans + " 收藏" + item.totalreaded)
        // A null user gives a null icon URL instead of calling getFullHeadIcon.
        x.image().bind(holder.getView(R.id.headicon), if(item.user != null) QhDataProvider.getFullHeadIcon(item.user!!) else null,
            EsImageOptions.roundUserHeadIconOptions
        )
        holder.setText(R.id.follow, if (item.isfollowed) context.getString(R.string.followed) else context.getString(R.string.follow), )
        holder.setBackgroundResource(R.id.follow, if (item.isfollowed) com.melnoto.meizhi.R.drawable.button_corner_gray else com.melnoto.meizhi.R.drawable.button_corner_blue)
        // The padding is set after the background because a new background drawable can replace
        // the view's padding.
        holder.getView<TextView>(R.id.follow).apply {
            val padding = context.resources.getDimensionPixelSize(com.melnoto.meizhi.R.dimen.padding_sm)
            updatePadding(padding, padding, padding, padding)
        }
        holder.getView<TextView>(R.id.follow).setOnClickListener {
            // Both isfollowed and the position are read at tap time, not at bind time.
            if(item.isfollowed) {
                OnUnFollow(item, holder.absoluteAdapterPosition)
            } else {
                OnFollow(item, holder.absoluteAdapterPosition)
            }
        }
    }
}

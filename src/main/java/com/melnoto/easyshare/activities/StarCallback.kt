/*
 * Works like CommentBarStarCallback in the opposite direction: it sets the content's star label
 * first and copies it to the comment bar, so both show one count.
 */
package com.melnoto.easyshare.activities

internal class StarCallback(
    private val activity: EsMeizhiViewActivity
) : (Boolean) -> Unit {
    override fun invoke(isStar: Boolean) {
        if (isStar) {
            // This reads the comment bar's star count, not this label. A bar showing "12" sets
            // this to "13".
            activity.FBinding.txtStar.text =
                (activity.FBinding.incCommentBar.txtStar.text.toString().toInt() + 1).toString()
            // The same yellow tint goes on both icons so the two displays match.
            activity.FBinding.imgStar.setColorFilter(activity.getColor(com.melnoto.meizhi.R.color.yellow))
            activity.FBinding.incCommentBar.txtStar.text = activity.FBinding.txtStar.text
            activity.FBinding.incCommentBar.imgStar.setColorFilter(activity.getColor(com.melnoto.meizhi.R.color.yellow))
        }
    }
}

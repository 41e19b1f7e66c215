/*
 * Updates both star displays after a star request, counting up from the comment bar's own number
 * and then copying that number and the tint to the label in the content.
 */
package com.melnoto.easyshare.activities

internal class CommentBarStarCallback(
    private val activity: EsMeizhiViewActivity
) : (Boolean) -> Unit {
    /**
     * Only a true result changes the bar. The count goes up by one, for example "7" becomes "8",
     * and the icon turns yellow.
     */
    override fun invoke(isStar: Boolean) {
        if (isStar) {
            activity.FBinding.incCommentBar.txtStar.apply {
                // The bar's text must be a plain integer; otherwise toInt throws
                // NumberFormatException.
                text = (text.toString().toInt() + 1).toString()
            }
            activity.FBinding.incCommentBar.imgStar.setColorFilter(activity.getColor(com.melnoto.meizhi.R.color.yellow))
            activity.FBinding.txtStar.text = activity.FBinding.incCommentBar.txtStar.text
            activity.FBinding.imgStar.setColorFilter(activity.getColor(com.melnoto.meizhi.R.color.yellow))
        }
    }
}

/*
 * Handles a newly added comment: appends it to the comment list, raises the shown count, tints the
 * comment icon, shows a toast, closes the dialog and scrolls down.
 */
package com.melnoto.easyshare.activities

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.melnoto.easyshare.classes.EsComment
import kotlin.jvm.internal.Ref

internal class CommentAddedCallback(
    private val activity: EsMeizhiViewActivity,
    private val dialog: Ref.ObjectRef<MaterialDialog?>
) : (EsComment) -> Unit {
    override fun invoke(comment: EsComment) {
        activity.FCommentAdapter.addData(comment)
        // The new comment is the last item, so only that position is refreshed.
        activity.FCommentAdapter.notifyItemChanged(activity.FCommentAdapter.data.size - 1)
        activity.FBinding.incCommentBar.txtCommentCount.apply {
            // The counter text must parse as an integer, or toInt throws.
            text = (text.toString().toInt() + 1).toString()
        }
        activity.FBinding.incCommentBar.imgComment.setColorFilter(activity.getColor(com.melnoto.meizhi.R.color.yellow))
        activity.ShowToast(com.melnoto.easyshare.R.string.comment_suc)
        dialog.element?.dismiss()
        // Scrolls to the bottom after 200 ms so the appended comment comes into view.
        activity.FBinding.nestedScroller.postDelayed({ scrollToEnd(activity) }, 200)
    }

    private fun scrollToEnd(activity: EsMeizhiViewActivity) {
        activity.FBinding.nestedScroller.fullScroll(View.FOCUS_DOWN)
    }
}

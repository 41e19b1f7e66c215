/*
 * Wires up the comment dialog's view. The send button's background follows whether the input has
 * text, a tap on send posts non-empty text through the activity, and the input takes focus.
 */
package com.melnoto.easyshare.activities

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhi
import kotlin.jvm.internal.Ref

/**
 * The dialog is held in a Ref, so CommentAddedCallback can dismiss whatever dialog the holder
 * contains once a comment succeeds.
 */
internal class CommentDialogSetup(
    private val activity: EsMeizhiViewActivity,
    private val meizhi: EsMeizhi,
    private val dialog: Ref.ObjectRef<MaterialDialog?>
) : (View) -> Unit {
    override fun invoke(view: View) {
        val sendBtn = view.findViewById<TextView>(R.id.dialog_comment_send)
        val content = view.findViewById<EditText>(R.id.dialog_comment_content).apply {
            addTextChangedListener(SendButtonTextWatcher(sendBtn))
        }
        sendBtn.setOnClickListener { onSendClicked(content, activity, meizhi, dialog) }
        content.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    private fun onSendClicked(
        content: EditText,
        activity: EsMeizhiViewActivity,
        meizhi: EsMeizhi,
        dialog: Ref.ObjectRef<MaterialDialog?>
    ) {
        // Empty text sends nothing, but text made only of spaces is still sent.
        if (content.text.toString().isNotEmpty()) {
            activity.addComment(meizhi.id, content.text.toString(), CommentAddedCallback(activity, dialog))
        }
    }
}

/*
 * Switches a send button's background between a can-send drawable and a plain one as the watched
 * text becomes non-empty or empty.
 */
package com.melnoto.easyshare.activities

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.melnoto.easyshare.R

class SendButtonTextWatcher(private val sendBtn: TextView) : TextWatcher {
    /**
     * Only the finished text matters, so the other two callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        sendBtn.setBackgroundResource(
            if (editable.toString().isNotEmpty()) {
                R.drawable.corners_review_cansend
            } else {
                R.drawable.corners_review_send
            }
        )
    }
}

/*
 * Shows a loading, empty or error placeholder. It inflates a layout with one image and one text
 * into a vertical LinearLayout, and each assignment to Status swaps that image and text to the
 * matching drawable and string.
 */
package com.galvotec.fybaseui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class CommonEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defstyle: Int = 0
) : LinearLayout(context, attrs, defstyle) {
    enum class LoadingStatus {
        Loading, Empty, Error
    }

    /**
     * ChangeStatus runs only from this setter, so the Loading default is never applied at
     * construction. Until Status is first assigned, the view shows whatever the inflated layout
     * itself defines.
     */
    var Status: LoadingStatus = LoadingStatus.Loading
        set(value) {
            field = value
            ChangeStatus()
        }

    init {
        orientation = VERTICAL
        // Attaching to this view makes loadingimg and loadingtext its own children, which lets
        // ChangeStatus find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.basic_loading_empty_view, this, true)
    }

    private fun ChangeStatus() {
        val ivimg = findViewById<ImageView>(R.id.loadingimg)
        val tvtext = findViewById<TextView>(R.id.loadingtext)
        when (Status) {
            LoadingStatus.Loading -> {
                ivimg.setImageResource(R.drawable.ic_loading_24dp)
                tvtext.setText(R.string.isloading)
            }
            LoadingStatus.Empty -> {
                ivimg.setImageResource(R.drawable.ic_no_data_24dp)
                tvtext.setText(R.string.listisempty)
            }
            LoadingStatus.Error -> {
                ivimg.setImageResource(R.drawable.ic_load_error_24dp)
                tvtext.setText(R.string.loaderror)
            }
        }
    }
}

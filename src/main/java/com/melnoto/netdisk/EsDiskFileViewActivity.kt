/*
 * SetContentView inflates the binding. InitActivity checks the file id, configures the WebView and
 * starts two separate loads: the file page, sent with an Authorization header, and the node's
 * name, fetched on a coroutine. The page's load progress drives the progress bar, and onDestroy
 * tears the WebView down.
 */
package com.melnoto.netdisk

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melnoto.netdisk.databinding.ActivityDiskFileViewBinding
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows one net-disk file (extra "fileid") in a WebView: the page is the file as the storage
 * server delivers it from /Storage/open, requested with the login token, and the title is the
 * node's name.
 */
class EsDiskFileViewActivity : FyBaseActivity() {
    /**
     * Asks the base activity for a transparent status bar, which InitActivity then sets to light
     * mode.
     */
    override fun getTransparentStatus() = true

    private lateinit var FBinding: ActivityDiskFileViewBinding

    override fun SetContentView() {
        FBinding = ActivityDiskFileViewBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)

        FBinding.btnBack.setOnClickListener {
            finish()
        }

        val fileId = intent.getStringExtra("fileid")
        // Without an id there is nothing to open, so the screen closes before the WebView is set
        // up or any request starts.
        if (fileId.isNullOrEmpty()) {
            finish()
            return
        }

        with(FBinding.webview.settings) {
            // Pictures and wide pages start fitted to the screen and can be zoomed.
            setSupportZoom(true)
            builtInZoomControls = true
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        // Links inside the file open in this view rather than in a browser.
        FBinding.webview.webViewClient = WebViewClient()
        FBinding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                FBinding.progress.progress = newProgress
                // For example, 40 shows the bar at 40, and reaching 100 hides it; a later load
                // shows it again.
                FBinding.progress.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }

        // Runs alongside the page load; neither one waits for the other.
        loadTitle(fileId)
        // The same bearer header the data provider sends with its own requests.
        FBinding.webview.loadUrl(
            "${QhDataProvider.NetDiskServerUrl}/Storage/open/$fileId",
            mapOf("Authorization" to "bearer ${QhDataProvider.token}")
        )
    }

    private fun loadTitle(fileId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO) {
                QhDataProvider.getNodeInfo(fileId)
            }
            // On failure the title stays as the layout sets it.
            if (r.success && r.result != null && !isDestroyed) {
                FBinding.labelTitle.text = r.result!!.name
            }
        }
    }

    override fun onDestroy() {
        // The check covers a destroy that is reached before FBinding was assigned.
        if (this::FBinding.isInitialized) {
            // Stops the load before destroy frees the WebView.
            FBinding.webview.stopLoading()
            FBinding.webview.destroy()
        }
        super.onDestroy()
    }
}

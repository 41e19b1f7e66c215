/*
 * Opens a screen that shows a web page whose address and optional title come in as intent extras.
 * A progress bar follows the page's load progress. A refresh link reloads the same address. The
 * WebView is stopped and destroyed when the screen is destroyed.
 */
package com.melnoto.easyshare.activities

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.melnoto.easyshare.BuildConfig
import com.melnoto.easyshare.databinding.ActivityPolicyBinding
import com.galvotec.fycommon.FyBaseActivity

class EsPolicyActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityPolicyBinding

    override fun SetContentView() {
        FBinding = ActivityPolicyBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        val webSettings = FBinding.webview.settings
        webSettings.javaScriptEnabled = true
        //设置> 是否支持缩放
        webSettings.setSupportZoom(true)
        //设置 >是否出现缩放工具
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // 扩大比例的缩放
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // >同时也使页面处于放大屏幕的状态
        webSettings.loadWithOverviewMode = true
        // >设置 >设置是否允许多窗口使用，默认是false
        webSettings.setSupportMultipleWindows(true)
        webSettings.allowFileAccess = false
        webSettings.setGeolocationEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // Cached copies are used even when they have expired, so a plain reload can show old
        // content; the refresh link below works around that.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK


        webSettings.setDomStorageEnabled(true)
        webSettings.allowFileAccessFromFileURLs = false

        webSettings.allowFileAccess = true
        //  文件页面不跨源加载资源
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        webSettings.allowContentAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE



        FBinding.webview.isVerticalScrollBarEnabled = true
        // Remote inspection of the WebView is turned on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        FBinding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                FBinding.progress.progress = newProgress
                // The bar shows only while a load is in progress: at 40 it is visible, and at 100
                // it is hidden.
                FBinding.progress.visibility =
                    if (newProgress < 0 || newProgress >= 100) View.GONE else View.VISIBLE
            }
        }

        val strTitle = intent.getStringExtra("title")
        // If the "title" extra is missing, the layout's own title text stays.
        if (strTitle != null) {
            FBinding.txtTitle.text = strTitle
        }
        val strUrl = intent.getStringExtra("url")
        // With no "url" extra, nothing is loaded and the refresh link gets no click listener.
        strUrl?.let { url ->
            FHandler.postDelayed({
                FBinding.webview.loadUrl(url)
            }, 500)

            FBinding.txtRefresh.setOnClickListener {
                // Each tap adds a new random value, such as "?r=0.42", so the address differs from
                // the cached one and the page is fetched again.
                FBinding.webview.loadUrl(url + "?r=${Math.random()}")
            }
        }

        FBinding.btnBack.setOnClickListener {
            finish()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops any page still loading, then releases the WebView so it does no more work after
        // the screen is gone.
        FBinding.webview?.stopLoading()
        FBinding.webview?.destroy()
    }

}

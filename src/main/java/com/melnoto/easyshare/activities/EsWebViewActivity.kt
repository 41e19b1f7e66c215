/*
 * Shows one web page in a WebView under a title bar, with a progress bar and back and refresh
 * buttons. InitActivity reads the "url" extra, configures the WebView, and attaches a chrome
 * client that drives the progress bar and title. It also attaches a view client that sends every
 * followed link to a new screen while redirects stay here. It then loads the page after a 500 ms
 * delay. fitOrientation runs at start and again on every configuration change, letting the window
 * extend into the display cutout whenever it is wider than tall.
 */
package com.melnoto.easyshare.activities

import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi

import com.melnoto.easyshare.BuildConfig
import com.melnoto.easyshare.databinding.ActivityWebviewBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils

class EsWebViewActivity : FyBaseActivity() {
    /**
     * Set in SetContentView; InitActivity and every listener read it, so SetContentView must have
     * run first.
     */
    private lateinit var binding: ActivityWebviewBinding
    override fun getTransparentStatus() = true
    /**
     * Page address for both the first load and refresh; it stays empty when the intent has no
     * usable "url" extra.
     */
    private var url: String = ""

    override fun SetContentView() {
        binding = ActivityWebviewBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        // Only a present, non-empty extra replaces the default, so a null or empty extra leaves
        // url as the empty string.
        intent.getStringExtra("url")?.let {
            if (it.isNotEmpty()) {
                url = it
            }
        }

        with(binding.webview.settings) {
            javaScriptEnabled = true
            // 缩放
            setSupportZoom(true)
            builtInZoomControls = true
            // 不显示webview缩放按钮
            displayZoomControls = false
            // 支持可任意比例缩放
            useWideViewPort = true
            // 自适应屏幕
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            // 禁止访问文件数据
            allowFileAccess = false
            setGeolocationEnabled(true)
            javaScriptCanOpenWindowsAutomatically = true // 让JavaScript自动打开窗口，默认false
            // 支持LocalStorage
            domStorageEnabled = true // 本地存储
            setDatabaseEnabled(true) // 开启数据库
            cacheMode = WebSettings.LOAD_NO_CACHE // 无缓存

            // 加载localstorage或者sessionstorage数据存储
            domStorageEnabled = true
            //默认不支持从file访问其他资源
            allowFileAccessFromFileURLs = false
            //禁止file页面跨域访问
            allowUniversalAccessFromFileURLs = false
            allowContentAccess = true
            //让网页自己决定是否打开新界面
            javaScriptCanOpenWindowsAutomatically = true
            // https页面中不加载http资源
            // NEVER_ALLOW表示不允许任何混合内容(HTTP和HTTPS)
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        binding.webview.isVerticalScrollBarEnabled = true

        //调试
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progress.progress = newProgress
                // Visible while loading and hidden only at completion: 42 shows the bar, 100 hides
                // it.
                binding.progress.visibility = if (newProgress in (0..99)) View.VISIBLE else View.GONE
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // An empty title leaves whatever title text was shown before.
                if (title.isNotEmpty()) {
                    binding.txtTitle.text = title
                }
            }
        }

        binding.webview.webViewClient = object : WebViewClient() {
            // A redirect of the page shown loads here; links open another screen.
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (request.isRedirect) return false
                // The default request-based implementation delegates to the String overload below,
                // so non-redirect navigations end up there.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true stops this WebView from navigating, so the link only reaches the
                // launcher.
                EsActivityLauncher.showWebViewActivity(this@EsWebViewActivity, url)
                return true
            }
        }

        binding.btnBack.setOnClickListener { finish() }

        binding.txtRefresh.setOnClickListener {
            // Appends a random r parameter so each refresh requests a distinct URL, using & when a
            // query already exists: "page" becomes "page?r=0.73" and "page?id=5" becomes
            // "page?id=5&r=0.73". It always reloads the stored url, not any page reached later.
            binding.webview.loadUrl(url + (if (url.contains("?")) "&" else "?") + "r=" + Math.random())
        }

        FHandler.postDelayed({ binding.webview.loadUrl(url) }, 500)

        // 横竖屏适配
        fitOrientation()

        // 状态栏是否浅色模式
        FyStatusBarUtils.setStatusBarLightMode(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fitOrientation()
    }

    private fun fitOrientation() {
        FHandler.postDelayed({
            // The sizes are read after the 200 ms delay so the decor view has been laid out for
            // the new configuration; a square window counts as horizontal.
            val isHorizon = window.decorView.width >= window.decorView.height
            // Cutout modes exist only from API 28, so older devices skip the whole adjustment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // SDK 28
                if (isHorizon) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
                    window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                }
                window.attributes = window.attributes // applies the changed cutout mode
            }
        }, 200)
    }
}

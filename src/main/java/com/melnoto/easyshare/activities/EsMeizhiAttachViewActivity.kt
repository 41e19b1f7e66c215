/*
 * Shows a multi-page document in a WebView built from local asset pages, with a horizontal
 * thumbnail strip, previous/next buttons and a top bar that can be collapsed. Intent extras supply
 * the document info and the id used for the reading-position bookmark, and InitActivity builds one
 * thumbnail per page and wires up the controls. Every page change goes through onDocumentChanged,
 * which either asks the loaded page script to show the page or loads page.html with query
 * parameters, then creates or updates the bookmark off the main thread. All touches pass through
 * dispatchTouchEvent into a GestureDetector, so drags drive a script offset, horizontal flings
 * turn pages and taps toggle the controls. The top bar and strip heights are sampled once after
 * layout and reused by every collapse and expand animation.
 */
package com.melnoto.easyshare.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.http.SslError
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.showStatusBar
import com.melnoto.easyshare.BuildConfig
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsPageThumb
import com.melnoto.easyshare.adapters.EsThumbnailAdapter
import com.melnoto.easyshare.classes.EsDocInfo
import com.melnoto.easyshare.classes.EsFootprint
import com.melnoto.easyshare.databinding.ActivityMeizhiAttachViewBinding
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyDeviceUtils
import com.galvotec.fycommon.utils.FyStatusBarUtils

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMeizhiAttachViewActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityMeizhiAttachViewBinding
    protected val FAdapter: EsThumbnailAdapter = EsThumbnailAdapter()
    private lateinit var FDocInfo: EsDocInfo
    /**
     * Zero-based index of the page on screen; it stays within 0 until info.count, since prevPage
     * and nextPage stop at both ends.
     */
    private var FPage = 0
    private var mzid: String = ""
    private lateinit var detector: GestureDetector
    /**
     * Tracks one touch sequence: handled becomes true only when a fling turned the page, which
     * makes dispatchTouchEvent skip the closing updateoffset() call.
     */
    private val FSwipeInfo = SwipeInfo()
    /**
     * Full heights sampled 500 ms after InitActivity; until then both are 0, so a collapse or
     * expand run earlier animates to or from 0.
     */
    private var topbarHeight: Int = 0
    private var thumbnailHeight: Int = 0
    private val animationDuration: Long = 250
    /**
     * Null until the first newBookMark reply arrives; after that every page change saves to this
     * bookmark's id instead of creating a new one.
     */
    private var footprint: EsFootprint? = null
    override fun getTransparentStatus() = true

    /**
     * Landscape hides the buttons and collapses both bars; on API 28+ it also hides the status bar
     * and lets content reach the short-edge display cutout, while portrait restores the default
     * cutout mode and shows the status bar only on phones.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen()

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideStatusBar()
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
                window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            } else {
                if(!FyDeviceUtils.isTablet(this))
                    showStatusBar()
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
            }

        }
    }
    override fun SetContentView() {
        FBinding = ActivityMeizhiAttachViewBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    /**
     * Both extras are required: a missing mzid throws at the !! and a missing or wrong doc extra
     * throws at the cast, before any view is wired.
     */
    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)
        mzid  = intent.getStringExtra("mzid")!!
        FDocInfo = (intent.getSerializableExtra("doc")) as EsDocInfo
        initWebview(FBinding.webDocview)
        initDetector()
        FBinding.labelTitle.setText(FDocInfo.name)

        FBinding.thumbnailList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        FBinding.thumbnailList.setAdapter(FAdapter)
        FAdapter.setEmptyView(R.layout.view_empty)
        // A thumbnail tap jumps straight to its pageNo through showPage, which does no range
        // check, unlike prevPage and nextPage.
        FAdapter.setOnItemClickListener { adapter, view, position ->
            showPage(FAdapter.getItem(position).pageNo)
        }

        // Builds one thumbnail per page, with pageNo equal to the list position; notifyItemChanged
        // and smoothScrollToPosition in the paging methods rely on that match.
        for (i in 0 until FDocInfo.info!!.count) {
            val thumb : EsPageThumb = EsPageThumb()
            thumb.url = QhDataProvider.getThumbUrl(FDocInfo.guid, i)
            thumb.type = ".jpg"
            thumb.pageNo = i
            FAdapter.addData(thumb)
        }
        // The first page is marked current only when the document has at least one page; with a
        // count of 0 the empty view is shown instead.
        if(FAdapter.data.size>0) {
            FAdapter.setCurrPage(0)
        }
        FAdapter.notifyDataSetChanged()


        FBinding.btnNext.setOnClickListener{ nextPage() }
        FBinding.btnPrev.setOnClickListener{ prevPage() }


        FBinding.changelayout.setOnClickListener(){
            FBinding.webDocview.evaluateJavascript("changeLayout()") { }
        }

        FBinding.btnBack.setOnClickListener{ finish() }

        // Heights are read after a delay because they are 0 until the views have been laid out;
        // later toggles reuse these values.
        FHandler.postDelayed({
            topbarHeight = FBinding.pnlTopbar.height
        }, 500)
        FHandler.postDelayed({
            thumbnailHeight = FBinding.thumbnailList.height
        }, 500)
    }
    /**
     * Makes the WebView stay inside the asset pages, enables scripting, zoom and storage, loads
     * info.html, attaches the js_obj bridge and, two seconds later, opens the current page through
     * onDocumentChanged.
     */
    private fun initWebview(web: WebView) {
        web.webViewClient = object : WebViewClient() {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest?
            ): Boolean {
                // Only the viewer's own pages load here, beside the js_obj bridge; other links stay out.
                if (request?.url.toString().startsWith("file:///android_asset/"))
                    view.loadUrl(request?.url.toString())
                // Returning true means the WebView never follows a link by itself; only asset URLs
                // are loaded again, and by explicit call.
                return true
            }

            // Older overload taking a plain URL string, with the same asset-only rule as the
            // request-based one above.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (url.startsWith("file:///android_asset/"))
                    view?.loadUrl(url)
                return true
            }

            // Any certificate error cancels that load rather than proceeding.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            }


        }
        val settings: WebSettings = web.getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        settings.setUseWideViewPort(true)
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        settings.setLoadWithOverviewMode(true)
        settings.setSupportMultipleWindows(true)
        settings.setAllowFileAccess(false)
        settings.setGeolocationEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setDomStorageEnabled(true)
        settings.setDatabaseEnabled(true)
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        settings.setDomStorageEnabled(true)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowFileAccess(true)
        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.setAllowContentAccess(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setMixedContentMode(0) //允许HTTP与HTTPS混合使用
        web.isVerticalScrollBarEnabled = true

        // Remote script debugging is on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)



        web.loadUrl("file:///android_asset/info.html")
        // The bridge exposes getDocPage, which maps a document guid and page index to the page
        // image URL from QhDataProvider.
        web.addJavascriptInterface(LiveJsInterface(web), "js_obj")
        // The two-second delay gives info.html time to load before the first page is requested.
        FHandler.postDelayed({
            onDocumentChanged(
                FDocInfo.guid,
                FDocInfo.name,
                FPage, "", false
            )
        }, 2000)
    }
    /**
     * The detector only classifies gestures; its callbacks hand the work to the handle* methods
     * below.
     */
    private fun initDetector() {
        detector = GestureDetector(this, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                handleDownEvent(e)
                return true
            }
            override fun onShowPress(e: MotionEvent) {
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                handleSingleTapUp(e)
                return false
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                handleScroll(e1, e2, distanceX, distanceY)
                return false
            }

            override fun onLongPress(e: MotionEvent) {
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return handleFling(e1, e2, velocityX, velocityY)
            }
        })
    }

    /**
     * A touch outside the top bar, strip and buttons starts a new swipe: handled is reset and the
     * page script is told to begin an offset drag.
     */
    private fun handleDownEvent(e: MotionEvent) {
        if (isDocumentArea(e)) {
            FSwipeInfo.pointdown = true
            FSwipeInfo.handled = false
            FBinding?.webDocview?.evaluateJavascript("startoffset()") { }
        }
    }

    /**
     * distanceX is the step since the previous scroll event, passed to the script as a whole
     * number of pixels together with the WebView's measured width.
     */
    private fun handleScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
        if (isDocumentArea(e1)) {
            FBinding.webDocview.evaluateJavascript("changeoffset(${distanceX.toInt()}, ${FBinding.webDocview?.measuredWidth})") { }
        }
    }


    /**
     * Each tap flips the three buttons and the two bars; a bar under 10 px tall counts as
     * collapsed, so one tap expands it from 1 px to its sampled height and the next shrinks it
     * back to 1 px.
     */
    private fun handleSingleTapUp(e: MotionEvent) {
        if (isDocumentArea(e)) {
            FBinding.btnPrev.visibility = if (FBinding.btnPrev.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            FBinding.btnNext.visibility = if (FBinding.btnNext.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            FBinding.btnBack.visibility = if(FBinding.btnBack.visibility==View.VISIBLE) View.GONE else View.VISIBLE
            if (FBinding.pnlTopbar.height < 10) {
                playAnimator(FBinding.pnlTopbar, 1, topbarHeight, animationDuration)

            }
            else {
                playAnimator(FBinding.pnlTopbar, topbarHeight, 1, animationDuration)
            }
            if (FBinding.thumbnailList.height < 10) {
                // The strip's adapter is refreshed on every animation frame and at the end, so
                // thumbnails redraw while the list grows.
                playAnimator(FBinding.thumbnailList, 1, thumbnailHeight, animationDuration, onUpdate = {
                    FAdapter.notifyDataSetChanged()
                },onFinish = {
                    FAdapter.notifyDataSetChanged()
                })
            }
            else {
                playAnimator(FBinding.thumbnailList, thumbnailHeight, 1, animationDuration)
            }
        }
    }

    /**
     * Flings that begin on the thumbnail strip are left to the list. Otherwise the fling must be
     * mostly horizontal, faster than 700 px/s and longer than 90 px. Example: velocityX -1200,
     * velocityY 300, e1.x 600, e2.x 400 gives a difference of 200, so nextPage runs and handled
     * turns true.
     */
    private fun handleFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val itemLoc = Rect()
        FBinding.thumbnailList.getGlobalVisibleRect(itemLoc)
        if (itemLoc.contains(e1.rawX.toInt(), e1.rawY.toInt())) {
            return true
        }
        if (abs(velocityX) > abs(velocityY)) {
            if (abs(velocityX) > 700f) {
                if (e1.x - e2.x > 90) {
                    FSwipeInfo.handled = true
                    nextPage()
                } else if (e1.x - e2.x < -90) {
                    FSwipeInfo.handled = true
                    prevPage()
                }
            }
        }
        // Returns false even after a page turn; dispatchTouchEvent ignores the detector's result
        // anyway.
        return false
    }

    /**
     * Hit-tests the raw screen position against the on-screen rectangles of the top bar, strip and
     * both buttons; anything else counts as the document. A hidden view has an empty visible
     * rectangle, so hidden buttons no longer block the area.
     */
    private fun isDocumentArea(e: MotionEvent): Boolean {
        val topbarloc = Rect()
        FBinding.pnlTopbar.getGlobalVisibleRect(topbarloc)
        val itemLoc = Rect()
        FBinding.thumbnailList.getGlobalVisibleRect(itemLoc)
        val prevloc = Rect()
        FBinding.btnPrev.getGlobalVisibleRect(prevloc)
        val nextloc = Rect()
        FBinding.btnNext.getGlobalVisibleRect(nextloc)
        return !(topbarloc.contains(e.rawX.toInt(), e.rawY.toInt()) || itemLoc.contains(e.rawX.toInt(), e.rawY.toInt()) || prevloc.contains(e.rawX.toInt(), e.rawY.toInt()) || nextloc.contains(e.rawX.toInt(), e.rawY.toInt()))
    }

    /**
     * Stops at the last page: with count 5 and FPage 4 nothing happens. Otherwise the old and new
     * thumbnails are both refreshed so the highlight moves, and the strip scrolls to the new page.
     */
    private fun nextPage() {
        val oldPage = FPage
        if (FPage< FDocInfo.info!!.count - 1){
            FPage++
            onDocumentChanged( FDocInfo.guid, FDocInfo.name, FPage, "", false)
            FAdapter.setCurrPage(FPage)
            FAdapter.notifyItemChanged(oldPage)
            FAdapter.notifyItemChanged(FPage)
            FBinding.thumbnailList.smoothScrollToPosition(FPage)
        }
    }

    /**
     * Mirror of nextPage that stops at page 0.
     */
    private fun prevPage() {
        val oldPage = FPage
        if (FPage > 0) {
            FPage--
            onDocumentChanged( FDocInfo.guid, FDocInfo.name, FPage, "", false)
            FAdapter.setCurrPage(FPage)
            FAdapter.notifyItemChanged(oldPage)
            FAdapter.notifyItemChanged(FPage)
            FBinding.thumbnailList.smoothScrollToPosition(FPage)
        }
    }

    /**
     * Unlike nextPage and prevPage, the requested page is shown even when it equals the current
     * page, and it is not checked against the page count.
     */
    private fun showPage(page: Int) {
        val oldPage = FPage
        onDocumentChanged( FDocInfo.guid, FDocInfo.name, page, "", false)
        FPage = page
        FAdapter.setCurrPage(FPage)
        FAdapter.notifyItemChanged(oldPage)
        FAdapter.notifyItemChanged(FPage)
        FBinding.thumbnailList.smoothScrollToPosition(FPage)
    }


    /**
     * Reads the page script's global guid to decide how to navigate: a reply longer than 20
     * characters means the document is already loaded, so showDocument is called in place;
     * otherwise page.html is loaded with query parameters. Example: guid abc, page 2, count 5
     * gives page.html?guid=abc&page=2&pagecount=5&edit=false.
     */
    private fun onDocumentChanged(docguid: String, name: String, page: Int, pos:String, anmode:Boolean) {
        val newurl = "file:///android_asset/page.html"
        // The callback runs later on the main thread, so the bookmark steps below start before
        // navigation has happened.
        FBinding.webDocview.evaluateJavascript("guid", { value ->
            val len = value.length
            if (len > 20) {
                FBinding.webDocview?.apply {
                    var url  = "javascript:showDocument('${docguid}', ${FDocInfo.info?.count}, ${page}, ${anmode}, '${pos}')"
                    loadUrl(url)
                }

            } else {
                FBinding.webDocview?.apply {
                    var url  = newurl + "?guid=${docguid}" + "&page=${page}" + "&pagecount=${FDocInfo.info?.count}" +"&edit=${anmode}"
                    loadUrl(url)

                }

            }
        })
        // The first page change creates a bookmark for mzid and keeps it; later changes only
        // update its page. Every call until the first reply arrives still finds footprint null.
        if(footprint==null)
            addFoorprint(mzid,page){
                footprint = it
            }
        else
            saveFoorprint(footprint!!.id,page){
            }

    }
    /**
     * Runs newBookMark on the IO dispatcher and calls back on the main thread with the new
     * bookmark, or with null when the call fails or returns no result.
     */
    private fun addFoorprint(mzid: String, page: Int,callback: ((EsFootprint?) -> Unit)? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            val res = withContext(Dispatchers.IO) {
                QhDataProvider.newBookMark(mzid, page)
            }
            if (res.success && res.result != null) {
                callback?.invoke(res.result)
            } else {
                callback?.invoke(null)
            }
        }
    }
    /**
     * Same pattern as addFoorprint for saveBookMark; the callback gets the returned flag, or false
     * on failure.
     */
    private fun saveFoorprint(hisid: String, page: Int,callback: ((Boolean) -> Unit)? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            val res = withContext(Dispatchers.IO) {
                QhDataProvider.saveBookMark(hisid, page)
            }
            if (res.success && res.result != null) {
                callback?.invoke(res.result!!)
            } else {
                callback?.invoke(false)
            }
        }
    }

    /**
     * Touches reach the detector before normal dispatch, so gestures are seen even when the
     * WebView consumes them. On finger up, a drag that did not end in a page-turning fling is
     * committed with updateoffset().
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        detector.onTouchEvent(ev)
        if (ev?.action == MotionEvent.ACTION_UP) {
            if(!FSwipeInfo.handled)
                FBinding?.webDocview?.evaluateJavascript("updateoffset()") { }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Animates the view's layout height from start to end, laying out again on each frame;
     * onUpdate runs on every frame and onFinish once at the end.
     */
    private fun playAnimator(
        view: View,
        start: Int,
        end: Int,
        duration: Long,
        onUpdate:(()->Unit)? = null,
        onFinish:(()->Unit)? = null
    ) {
        ValueAnimator.ofInt(start, end).run {
            this.duration = duration
            addUpdateListener {
                val layoutParams = view.layoutParams
                layoutParams.height = it.animatedValue as Int
                view.requestLayout()
                onUpdate?.invoke()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    onFinish?.invoke()
                }
            })
            start()
        }
    }

    inner class LiveJsInterface(web: WebView) {
        private val FWeb: WebView
        @JavascriptInterface
        fun getDocPage(guid: String, page: Int): String
        {
            return QhDataProvider.getPageUrl(guid, page)
        }
        @JavascriptInterface
        fun showPage(page: Int) {
        }

        init {
            FWeb = web
        }
    }

    /**
     * Hides the buttons and collapses both bars to 1 px with the same animation a tap uses; the
     * bars come back on the next tap in the document area.
     */
    private fun enterFullScreen() {
        FBinding.btnPrev.visibility = View.GONE
        FBinding.btnNext.visibility = View.GONE
        FBinding.btnBack.visibility = View.GONE
        playAnimator(FBinding.pnlTopbar, topbarHeight, 1, animationDuration)
        playAnimator(FBinding.thumbnailList, thumbnailHeight, 1, animationDuration)
    }

    /**
     * After a 500 ms delay it compares the decor view's width and height and, for tall and for
     * wide windows, rewrites the ConstraintLayout anchors of the WebView, top bar and strip; -1
     * clears an anchor.
     */
    private fun changeOrientation(){
        FHandler.postDelayed({
            if (window.decorView.width < window.decorView.height) {

                var lp = FBinding.webDocview.layoutParams as ConstraintLayout.LayoutParams
                lp.leftToLeft = -1
                lp.rightToRight =  -1
                lp.topToTop = -1
                lp.bottomToBottom = -1
                FBinding.webDocview.layoutParams = lp

                var lp2 = FBinding.pnlTopbar.layoutParams as ConstraintLayout.LayoutParams
                lp2.leftToLeft = -1
                lp2.topToTop = -1
                FBinding.pnlTopbar.layoutParams = lp2

                var lp3 = FBinding.thumbnailList.layoutParams as ConstraintLayout.LayoutParams
                lp3.leftToLeft = -1
                lp3.rightToRight =  -1
                lp3.bottomToBottom = -1
                FBinding.thumbnailList.layoutParams = lp3

                FBinding.webDocview.requestLayout()
                FBinding.pnlTopbar.requestLayout()
                FBinding.thumbnailList.requestLayout()

            } else {
                var lp3 = FBinding.pnlTopbar.layoutParams as ConstraintLayout.LayoutParams
                lp3.leftToLeft = -1
                lp3.topToTop = -1
                FBinding.pnlTopbar.layoutParams = lp3

                var lp2 = FBinding.thumbnailList.layoutParams as ConstraintLayout.LayoutParams
                lp2.leftToLeft = -1
                lp2.rightToRight =  -1
                lp2.bottomToBottom = -1
                FBinding.thumbnailList.layoutParams = lp2


                // In the wide case the WebView is anchored below the top bar and above the strip,
                // so it fills the space between them.
                var lp = FBinding.webDocview.layoutParams as ConstraintLayout.LayoutParams
                lp.leftToLeft = -1
                lp.rightToRight =  -1
                lp.topToBottom = FBinding.pnlTopbar.id
                lp.bottomToTop =  FBinding.thumbnailList.id
                FBinding.webDocview.layoutParams = lp

                FBinding.pnlTopbar.requestLayout()
                FBinding.thumbnailList.requestLayout()
                FBinding.webDocview.requestLayout()
            }
        },500)
    }

}

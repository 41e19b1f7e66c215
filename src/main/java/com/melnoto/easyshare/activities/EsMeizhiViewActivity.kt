/*
 * Shows one meizhi, passed in the intent as a serializable extra, with its author, cover,
 * description, tags, albums, attachment, comments and star and share bars. InitActivity fills the
 * views from that object and then starts background loads; their callbacks later fill the star
 * labels, the comment list, the album list and the attachment info. A Ref.ObjectRef for the
 * attachment is shared between the doc-info callback and the attachment click, and the click shows
 * a toast while it is still empty. initUIFromStatus runs last, after the comment adapter exists,
 * and changes the menu and comment area when the reader owns the meizhi. The private helpers at
 * the bottom wrap top-level suspend functions in coroutines on the main thread.
 */
package com.melnoto.easyshare.activities

import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.garnetro.wechathelper.WeChatClient
import com.garnetro.wechathelper.enums.Scene
import com.garnetro.wechathelper.listener.OnWeChatShareListener
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsAlbumAdapter
import com.melnoto.easyshare.adapters.EsCommentAdapter
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfAlbum
import com.melnoto.easyshare.classes.EsAlbum
import com.melnoto.easyshare.classes.EsAlbumInfo
import com.melnoto.easyshare.classes.EsComment
import com.melnoto.easyshare.classes.EsDocInfo
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.easyshare.databinding.ActivityMeizhiViewBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.easyshare.utils.EsUtils
import com.melnoto.easyshare.utils.EsViewTranscodeTarget
import com.melnoto.qhesdataprovider.QhDataProvider
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.xutils.x

class EsMeizhiViewActivity : FyBaseActivity() 
{    
    /**
     * Assigned in SetContentView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var FBinding:  ActivityMeizhiViewBinding
    /**
     * Assigned only when the meizhi lists at least one album id, inside the album branch of
     * InitActivity.
     */
    internal lateinit var FAlbumAdapter : EsAlbumAdapter
    /**
     * Created in InitActivity before loadMeizhiInfo and initUIFromStatus are called, because both
     * write comment data into it.
     */
    internal lateinit var FCommentAdapter: EsCommentAdapter

    /**
     * Backing value for the two overrides below; starts as true, so the status bar is transparent
     * unless the base class or a caller turns it off.
     */
    private var TransparentStatus = true
    override fun getTransparentStatus(): Boolean {
        return TransparentStatus
    }

    override fun setTransparentStatus(transparentState: Boolean) {
        TransparentStatus = transparentState
    }

    override fun SetContentView() {
        FBinding = ActivityMeizhiViewBinding.inflate(layoutInflater, null, false )
        setContentView(FBinding.root)
    }
 
    override fun InitActivity() {
        super.InitActivity()
 
        //修改状态栏字体
        FyStatusBarUtils.setStatusBarLightMode(this)

        // The non-null cast throws if the "meizhi" extra is missing, so this activity must always
        // be started with it.
        val meizhi = intent.getSerializableExtra("meizhi") as EsMeizhi
        val attachUrl = meizhi.docUrl
        // The attachment row is hidden when docUrl is null or empty, but loadDocInfo is still
        // called, receiving an empty guid in that case.
        FBinding.attachView.visibility = if(attachUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Shared holder: DocInfoCallback receives it, and the attachment click below reads its
        // element at click time rather than at setup time.
        val docInfo = Ref.ObjectRef<EsDocInfo>()
        loadDocInfo(attachUrl, DocInfoCallback(docInfo))
        // owner is asserted non-null here and in the head icon click, while the nickname line uses
        // a safe call; a null owner throws at this line.
        x.image().bind(FBinding.headicon, QhDataProvider.getFullHeadIcon(meizhi.owner!!), EsImageOptions.roundUserHeadIconOptions)
        FBinding.headicon.setOnClickListener {
            EsActivityLauncher.showMeizhiHomePageActivity(this, meizhi.owner!!)
        }
        FBinding.nickname.text = meizhi.owner?.nickname
        FBinding.time.text = meizhi.publishTime
        FBinding.title.text = meizhi.title

        FBinding.desc.text = meizhi.desc

        // Loads the cover as a bitmap with rounded corners of radius 15, caching both source and
        // result on disk; the target is given the screen width minus 50, e.g. 1080 px becomes 1030
        // px.
        Glide.with(this)
            .asBitmap()
            .placeholder(R.mipmap.loading)
            .error(R.mipmap.load_fail)
            .load(QhDataProvider.getFullCover(meizhi))
            .apply(RequestOptions.bitmapTransform(RoundedCorners(15)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(EsViewTranscodeTarget(FBinding.cover, resources.displayMetrics.widthPixels - 50))
 

        // Opens a full-screen preview of the single cover image, so the index is always 0.
        FBinding.cover.setOnClickListener {
            ImagePreview
                .getInstance()
                .setContext(this)
                .setIndex(0)
                .setImage(QhDataProvider.getFullCover(meizhi))
                .start();
        }

        // 默认隐藏展开按钮
        FBinding.expand.visibility = View.GONE

        // The expand button stays hidden unless the content layout reports that its text needs
        // expanding.
        FBinding.contentLayout.setOnNeedExpand {
            FBinding.expand.visibility = View.VISIBLE
        }



        FBinding.attachView.setOnClickListener {
            // 打开新的Activity显示附件
            if(docInfo.element != null){
                EsActivityLauncher.showMeizhiAttachVieActivity(this, meizhi.id, docInfo.element!!)
            }else{
                ShowToast(this.getString(R.string.toast_attach_fail))
            }
        }

        FBinding.expand.setOnClickListener {

            // toggle returns the new state; true means expanded, so the label switches to the
            // collapse text, and false restores the expand text.
            val expand = FBinding.contentLayout.toggle()

            FBinding.expand.text = getString(if(expand) R.string.unexpand else R.string.expand)
        }

        // The lambda receives whatever the adapter reports for a clicked entry and passes it
        // straight to the author's home page.
        FCommentAdapter = EsCommentAdapter {
            EsActivityLauncher.showMeizhiHomePageActivity(this, it)
        }
        FBinding.commentList.adapter = FCommentAdapter
        FBinding.commentList.layoutManager = LinearLayoutManager(this)
        // The empty-comments view shows while the adapter has no data, i.e. until loadMeizhiInfo
        // adds comments.
        FCommentAdapter.setEmptyView(R.layout.view_empty_comments)
        FCommentAdapter.adapterAnimation = SlideInBottomAnimation()

        loadMeizhiInfo(meizhi.id){
            // The star labels show the favourite count and whether the reader has faved it.
            for (star in listOf(FBinding.txtStar, FBinding.incCommentBar.txtStar)) star.text = it.stars.toString()
            if (it.isFaved) for (img in listOf(FBinding.imgStar, FBinding.incCommentBar.imgStar)) img.setColorFilter(getColor(com.melnoto.meizhi.R.color.yellow))
            // The owner's rejected meizhi shows only the admin's deny entry (initUIFromStatus).
            if (meizhi.status == 5 && meizhi.owner?.id == EsPreference.getUser().id) return@loadMeizhiInfo
            // Comments are appended to the existing data, not swapped in, and the comment bar
            // count is set from the size of the loaded list only.
            if(it.item?.comments != null){
                it.item!!.comments?.let{ comments ->
                    FCommentAdapter.data.addAll(comments)
                    FCommentAdapter.notifyDataSetChanged()
                    FBinding.incCommentBar.txtCommentCount.text = comments.size.toString()
                }
            }
        }

        // tag2 is a comma-separated list; empty pieces are dropped, so "a,,b," gives [a, b], and
        // the click index refers to this filtered list, which is the list given to addTags.
        meizhi.tag2?.let{ it ->
            val tags = it.split(",").filter { it.isNotEmpty() }
            FBinding.flowTagLayout.addTags(tags)
            // 为所有标签设置圆角背景
            FBinding.flowTagLayout.post({
                for(childView in FBinding.flowTagLayout.children){
                    childView.setBackgroundResource(com.melnoto.meizhi.R.drawable.button_corner_lightgray)
                }
            })
            FBinding.flowTagLayout.setTagClickListener {   index ->
                EsActivityLauncher.showTagMeizhiListActivity(this, tags[index])
            }
        }


        // The album section appears only when albumIds is non-null and non-empty; otherwise both
        // album views keep their layout visibility.
        if(meizhi.albumIds != null && meizhi.albumIds!!.isNotEmpty()){
            FBinding.album.visibility = View.VISIBLE
            FBinding.albumList.visibility = View.VISIBLE

            FAlbumAdapter = EsAlbumAdapter()
            // 设置适配器点击事件,显示专辑内美织列表
            FAlbumAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as EsAlbum?
                item?.let{
                    val meizhiAdapterOfAlbum = EsMeizhiAdapterOfAlbum()
                    meizhiAdapterOfAlbum.setOnItemClickListener { adapter2, _, position2 ->
                        val item2 = adapter2.data[position2] as EsMeizhiInfo

                        item2.item?.let{ meizhi ->
                            EsActivityLauncher.showMeizhiViewActivity(this, meizhi)
                        }
                    }
                    // Page counter shared by the first load and the load-more listener; each
                    // completed load increments it, so the first load asks for page 0 and the
                    // first load-more for page 1.
                    var loadMeizhiInAlbumPage = 0
                    // 开始加载更多
                    meizhiAdapterOfAlbum.loadMoreModule?.setOnLoadMoreListener{
                        // Same handling as the first load below: append the page, finish the
                        // load-more state, and end paging when the callback reports no more pages.
                        loadMeizhiInAlbum(item.id, loadMeizhiInAlbumPage){ list, more ->
                            loadMeizhiInAlbumPage++
                            meizhiAdapterOfAlbum.data.addAll(list)
                            meizhiAdapterOfAlbum.notifyDataSetChanged()
                            meizhiAdapterOfAlbum.loadMoreModule.loadMoreComplete()

                            if(!more){
                                meizhiAdapterOfAlbum.loadMoreModule.loadMoreEnd()
                            }
                        }
                    }

                    // Inflated without a parent because it becomes the content of a popup rather
                    // than part of this layout.
                    val contentView = layoutInflater.inflate(R.layout.view_meizhi_list_in_album, null)
                    val recyclerView = contentView.findViewById<RecyclerView>(R.id.meizhi_list)
                    recyclerView.layoutManager = LinearLayoutManager(this)
                    recyclerView.adapter = meizhiAdapterOfAlbum

                    loadMeizhiInAlbum(item.id, loadMeizhiInAlbumPage){ list, more ->
                        loadMeizhiInAlbumPage++
                        meizhiAdapterOfAlbum.data.addAll(list)
                        meizhiAdapterOfAlbum.notifyDataSetChanged()
                        meizhiAdapterOfAlbum.loadMoreModule.loadMoreComplete()

                        if(!more){
                            meizhiAdapterOfAlbum.loadMoreModule.loadMoreEnd()
                        }
                    }

                    // The popup is full width and half the screen height, e.g. 1200 px on a 2400
                    // px screen, with zero offsets from the root view.
                    QhDialogs.showPopupView(contentView, FBinding.root,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        resources.displayMetrics.heightPixels / 2, 0, 0,
                        NoOpPopupCallback
                    )
                }
            }

            FBinding.albumList.adapter = FAlbumAdapter
            FBinding.albumList.layoutManager = LinearLayoutManager(this)
            FAlbumAdapter.adapterAnimation = SlideInBottomAnimation()

            // One request per album id; each result is handled by its own AlbumInfoCallback, so
            // albums are added in the order their requests finish.
            for(albumId in meizhi.albumIds!!){
                getAlbumInfo(albumId, AlbumInfoCallback(meizhi, this))
            }
        }

        // Both star labels first show the read count; the loadMeizhiInfo callback later overwrites
        // them with the favourite count.
        FBinding.incCommentBar.txtStar.text = meizhi.readed.toString()
        FBinding.txtStar.text = meizhi.readed.toString()
        // 点击评论按钮
        FBinding.incCommentBar.etTitle.setOnClickListener {
            // Commenting needs a logged-in user; otherwise the login screen opens and no dialog is
            // shown.
            if(!QhDataProvider.isLogined()){
                EsActivityLauncher.showLoginActivity(this);
            }else{
                val commentDialog = layoutInflater.inflate(R.layout.comment_dialog_layout, null)
                // The holder is handed to CommentDialogSetup before its element is set; the
                // element is set only when showBottomSheetViewDialog returns the dialog.
                val dialog = Ref.ObjectRef<com.afollestad.materialdialogs.MaterialDialog?>()
                dialog.element = QhDialogs.showBottomSheetViewDialog(this, "", commentDialog, false, false, CommentDialogSetup(this, meizhi, dialog), NoOpItemClickListener)
                // 显示提交评论的对话框
            }
        }

        // Delayed 500 ms so the views have measured heights. Example: screen 2400, back button 150
        // and status bar 80 give 2170; minus a 100 px comment header gives 2070; minus a 140 px
        // comment bar and 40 gives a minimum list height of 1890.
        FHandler.postDelayed({
            val height = resources.displayMetrics.heightPixels - FBinding.btnBack.height - EsUtils.getStatusBarHeight(this)
            val height2 = height - FBinding.comment.height

            FBinding.commentList.minimumHeight = height2 - FBinding.incCommentBar.root.height - 40
        }, 500)

        // 点击评论栏
        FBinding.incCommentBar.pnlComment.setOnClickListener {
            // Screen coordinates of the scroller and the comment header, used to compute the
            // scroll target below.
            val loc = IntArray(2)
            val text_loc = IntArray(2)
            FBinding.nestedScroller.getLocationOnScreen(loc)
            FBinding.comment.getLocationOnScreen(text_loc)
            // The scroll target is the comment header's screen y minus the scroller's screen y, so
            // the header lands at the scroller's top edge; both are measured at the current scroll
            // offset, which is added back.
            FBinding.nestedScroller.smoothScrollTo(0, FBinding.nestedScroller.scrollY + text_loc[1] - loc[1])
        }

        // 点击收藏按钮
        FBinding.incCommentBar.pnlStar.setOnClickListener {
            if(!QhDataProvider.isLogined()){
                EsActivityLauncher.showLoginActivity(this);
            }else{
                // The comment-bar star and the star near the content each pass their own callback;
                // both send the same fav request for this meizhi id.
                fav(meizhi.id, CommentBarStarCallback(this))
            }
        }
        FBinding.pnlStar.setOnClickListener {
            if(!QhDataProvider.isLogined()){
                EsActivityLauncher.showLoginActivity(this);
            } else{
                fav(meizhi.id, StarCallback(this))
            }
        }

 
        // 点击分享按钮
        FBinding.incCommentBar.pnlShare.setOnClickListener {
            if(!QhDataProvider.isLogined()){
                EsActivityLauncher.showLoginActivity(this);
            }else{

                // The share link is the MEIZHI_SHARE_URL meta-data value followed by the meizhi
                // id; when the key is absent the link is only the id.
                val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                val metaData = appInfo.metaData

                val meizhi_url = metaData.getString(EsConsts.MEIZHI_SHARE_URL, "") + meizhi.id

                WeChatClient.shareWebPage(
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher),
                    Scene.Session,
                    meizhi_url,
                    meizhi.title,
                    if(meizhi.desc.length > 28) meizhi.desc.substring(0, 28) + "..." else meizhi.desc,
                    shareLisener
                )
            }
        }
        // Same share flow as the comment-bar share button above.
        FBinding.pnlShare.setOnClickListener {
            if(!QhDataProvider.isLogined()){
                EsActivityLauncher.showLoginActivity(this);
            }else{

                val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                val metaData = appInfo.metaData

                val meizhi_url = metaData.getString(EsConsts.MEIZHI_SHARE_URL, "") + meizhi.id

                WeChatClient.shareWebPage(
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher),
                    Scene.Session,
                    meizhi_url,
                    meizhi.title,
                    if(meizhi.desc.length > 28) meizhi.desc.substring(0, 28) + "..." else meizhi.desc,
                    shareLisener
                )
            }
        }

        // 根据状态更新界面
        initUIFromStatus(meizhi)

        // 点击返回按钮
        FBinding.btnBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Each share outcome is only logged; onNotInstall alone gives feedback, with a toast and a
     * shake of the comment-bar share button.
     */
    private val shareLisener :OnWeChatShareListener = object : OnWeChatShareListener {
        override fun onWeChatShareStart() {
            Log.i("BuildMeetingSuccessFragment", "share start")
        }

        override fun onWeChatShareSuccess(resp: SendMessageToWX.Resp?) {
            Log.i("BuildMeetingSuccessFragment", "share ok")
        }

        override fun onWeChatShareCancel(resp: SendMessageToWX.Resp?) {
            Log.i("BuildMeetingSuccessFragment", "share cancel")
        }

        override fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp?) {
            Log.i("BuildMeetingSuccessFragment", "share deny")
        }

        override fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp?) {
            Log.i("BuildMeetingSuccessFragment", "share fail")
        }

        override fun onWeChatShareError(resp: SendMessageToWX.Resp?) {
            Log.i("BuildMeetingSuccessFragment", "share error")
        }

        override fun onNotInstall() {
            Log.i("BuildMeetingSuccessFragment", "not install")
            ShowToast(getString(R.string.wechat_uninstall))
            EsUtils.shake(this@EsMeizhiViewActivity, FBinding.incCommentBar.pnlShare)
        }
    }

    /**
     * The menu starts hidden and changes only when the logged-in user is the owner; other
     * statuses, and every meizhi of another user, keep the default layout.
     */
    private fun initUIFromStatus(meizhi: EsMeizhi){
        FBinding.menu.visibility = View.GONE

        if(meizhi.owner?.id == EsPreference.getUser().id){

            when(meizhi.status){
                // Status 2 offers delete only and hides the whole comment area: the comment bar,
                // header and list.
                2 ->{
                    FBinding.menu.visibility = View.VISIBLE

                    FBinding.menu.setOnClickListener {
                        showOptionMenuDialog(listOf(getString(R.string.menu_delete)), FBinding.menu, MenuDeleteItemClick(this, meizhi))
                    }

                    FBinding.incCommentBar.root.visibility = View.GONE
                    FBinding.comment.visibility = View.GONE
                    FBinding.commentList.visibility = View.GONE
                }
                // Status 3 also offers delete only, through a different handler, and leaves
                // comments visible.
                3 ->{
                    FBinding.menu.visibility = View.VISIBLE

                    FBinding.menu.setOnClickListener {
                        showOptionMenuDialog(listOf(getString(R.string.menu_delete)), FBinding.menu, MeizhiMenuDeleteHandler(this, meizhi))
                    }
                }
                // For a rejected meizhi the comment list is reused to show one admin entry with
                // the deny reason; the loadMeizhiInfo callback returns early in this case, so no
                // comments are appended.
                5 ->{  // 未通过审核
                    FBinding.menu.visibility = View.VISIBLE

                    FBinding.menu.setOnClickListener {
                        showOptionMenuDialog(listOf(getString(R.string.edit), getString(R.string.menu_delete)), FBinding.menu, MeizhiMenuHandler(this, meizhi))
                    }
                    FBinding.incCommentBar.root.visibility = View.GONE
                    FBinding.comment.text = getString(R.string.deny_reason)
                    FCommentAdapter.data.clear()
                    val comment = EsComment()
                    comment.owner = EsUser().apply {
                        nickname = getString(R.string.admin)
                    }
                    // An empty reason falls back to the generic deny text.
                    comment.content = meizhi.reason.ifEmpty { getString(R.string.deny_desc) }
                    comment.time = meizhi.lastEditTime
                    FCommentAdapter.addData(comment)
                }
            }
        }
    }

    /**
     * Shows the options as a 300 by 250 popup list anchored to the given view with no offset; the
     * chosen option's text is passed to the callback.
     */
    fun showOptionMenuDialog(options: List<String>, anchor: View, option: ((String) -> Unit)? = null) {
        QhDialogs.showPopupList(this, options, 300, 250, anchor, 0, 0, option)
    }

    /**
     * Each of these helpers starts a coroutine on the main thread. The album and document
     * loaders run in the activity's lifecycleScope, cancelled when it is destroyed; the others
     * in a new scope, which is not.
     */
    private fun getAlbumInfo(id: String, callback: ((EsAlbumInfo) -> Unit)){
        lifecycleScope.launch {
            getAlbumInfoCoroutine(id, callback)
        }
    }

    private fun loadMeizhiInAlbum(id: String, page: Int, callback: ((List<EsMeizhiInfo>, Boolean) -> Unit)){
        lifecycleScope.launch {
            fetchMeizhiInAlbum(callback, id, page)
        }
    }

    private fun loadMeizhiInfo(id: String, callback: ((EsMeizhiInfo) -> Unit)){
        CoroutineScope(Dispatchers.Main).launch {
            // The fully qualified name calls the top-level loadMeizhiInfo in this package rather
            // than this member, which would otherwise call itself.
            com.melnoto.easyshare.activities.loadMeizhiInfo(id, callback)
        }
    }

    internal fun addComment(mzid: String, content: String, callback: ((EsComment)->Unit)) {
        CoroutineScope(Dispatchers.Main).launch {
            sendComment(callback, mzid, content)
        }
    }

    private fun fav(id:String, callback:((Boolean)->Unit)? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            favMeizhiCoroutine(id, callback)
        }
    }

    private fun loadDocInfo(docGuid: String?, callback: ((EsDocInfo)->Unit)?){
        lifecycleScope.launch {
            // A null callback becomes a no-op and a null guid becomes an empty string before the
            // fetch is started.
            fetchDocInfo(callback ?: {}, docGuid ?: "")
        }
    }

    internal fun deleteMeizhi(meizhiid: String, callback: () -> Unit) {
        // Runs in a new scope, so the delete and its callback continue even if the activity has
        // been destroyed.
        CoroutineScope(Dispatchers.Main).launch {
            deleteMeizhiCoroutine(meizhiid, callback)
        }
    }
}

/*
 * Shows the signed-in user's own items in a paged list inside a shared list fragment, and gives
 * each item a popup menu to preview it, copy a share link, share it to a WeChat chat or delete it.
 * InitActivity builds the adapter and the fragment, puts the fragment into the container and
 * registers a login broadcast receiver, which onDestroy unregisters. The fragment asks for pages
 * through loadMeizhiList. That method runs the data provider call on the IO dispatcher and hands
 * the result back on the main thread. deleteMeizhi works the same way, and it changes the adapter
 * only after the server reports success.
 */
package com.melnoto.easyshare.activities

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnetro.wechathelper.WeChatClient
import com.garnetro.wechathelper.enums.Scene
import com.garnetro.wechathelper.listener.OnWeChatShareListener
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfPrivatePublish
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityMyPrivatePublishListBinding
import com.melnoto.easyshare.fragments.EsCommonMeizhiListFragment
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMyPrivatePublishListActivity : FyBaseActivity() {

    override fun getTransparentStatus() = true
    /**
     * Set in SetContentView. InitActivity reads its fragment container and btnBack, so this must
     * be assigned before those views are used.
     */
    private lateinit var FBinding: ActivityMyPrivatePublishListBinding
    private lateinit var FMeizhiListFragment: EsCommonMeizhiListFragment<EsMeizhi>
    /**
     * Both the fragment, which fills it with pages, and the delete path, which removes rows
     * straight from its data list, use this adapter.
     */
    internal lateinit var FMeizhiAdapter: EsMeizhiAdapterOfPrivatePublish

    override fun SetContentView() {
        FBinding = ActivityMyPrivatePublishListBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)

        // The menu callback gets the chosen label as text and compares it with these localized
        // strings, so each branch must use the same resource as showOptionMenuDialog.
        FMeizhiAdapter = EsMeizhiAdapterOfPrivatePublish { model: EsMeizhi, view: View ->
            showOptionMenuDialog(view) {
                if (it == getString(R.string.preview)){
                    EsActivityLauncher.showMeizhiViewActivity(this, model)
                }else if (it == getString(R.string.copy_link)){
                    val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    // The link is the MEIZHI_SHARE_URL manifest metadata value with the item id
                    // appended, so a prefix P and id "42" give "P42". If the key is missing, the
                    // default "" is used and the link is just the id.
                    val url = info.metaData.getString(EsConsts.MEIZHI_SHARE_URL,"") + model.id
                    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("link", url)
                    clipboardManager.setPrimaryClip(clipData)
                    ShowToast("已复制到剪贴板")
                }else if (it == getString(R.string.share)){
                    val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    val url = info.metaData.getString(EsConsts.MEIZHI_SHARE_URL,"") + model.id
                    val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                    // A description longer than 28 characters is cut to its first 28 and gets
                    // "..." added. A 40-character text becomes 31 characters, and one of 28 or
                    // fewer is sent unchanged.
                    WeChatClient.shareWebPage(bitmap, Scene.Session, url, model.title, if (model.desc.length > 28) model.desc.substring(0,28)+"..." else model.desc, shareLisener )
                }else if (it == getString(R.string.menu_delete)){
                    var title = getString(R.string.title_meizhi_delete)
                    val content = getString(R.string.content_meizhi_delete)

                    QhDialogs.showOkCancelDialog(this, title, content){ i ->
                        if (i == DialogInterface.BUTTON_POSITIVE)
                        {
                            // This callback runs only after the server confirms the delete, so a
                            // failed delete leaves the row in place. notifyDataSetChanged redraws
                            // the whole list.
                            deleteMeizhi(model.id){ FMeizhiAdapter.data.remove(model); FMeizhiAdapter.notifyDataSetChanged() }
                        }
                    }
                }
            }
        }

        val layoutManager = LinearLayoutManager(this)
        // loadData connects the fragment's paging to loadMeizhiList. onItemClick accepts either an
        // EsMeizhi row or an EsMeizhiInfo wrapper, and it unwraps the wrapper's item with !!, so a
        // wrapper with a null item throws.
        FMeizhiListFragment = EsCommonMeizhiListFragment<EsMeizhi>(
            layoutManager = layoutManager,
            meizhiAdapter = FMeizhiAdapter,
            emptyLayoutId = R.layout.view_empty_product,
            loadData = { page, cb -> loadMeizhiList(page, cb) },
            onItemClick = { adapter, view, position -> EsActivityLauncher.showMeizhiViewActivity(this,
                if (adapter.data[position] is EsMeizhi)
                    adapter.data[position] as EsMeizhi
                else
                    (adapter.data[position] as EsMeizhiInfo).item!!
            ) })

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        // Replaces whatever is in the R.id.fragment container with the list fragment. commit is
        // asynchronous, so the fragment is not attached yet when this method returns.
        transaction.replace(R.id.fragment, FMeizhiListFragment)
        transaction.commit()

        // Not logged in: show an empty view with a login button instead
        if (!QhDataProvider.isLogined){
            // The 500 ms delay gives the committed transaction time to attach the fragment before
            // its empty view is swapped for the login prompt.
            FBinding.fragment.postDelayed({
                FMeizhiListFragment.setEmptyView(layoutInflater.inflate(R.layout.view_empty_product_nologin, null).apply {
                    findViewById<View>(R.id.btn_login).setOnClickListener{ EsActivityLauncher.showLoginActivity(this@EsMyPrivatePublishListActivity) }
                })
            }, 500)
        }

        // Kept registered for the activity's lifetime and released in onDestroy.
        registerReceiver(UserInfoReceiver, IntentFilter(EsConsts.BROADCAST_LOGINED))

        FBinding.btnBack.setOnClickListener{ finish() }
    }

    fun showOptionMenuDialog(anchor: View, option: ((String) -> Unit) ?= null){
        // The order of this list is the order of the menu entries. Each label must match a branch
        // in the adapter callback in InitActivity.
        QhDialogs.showPopupList(this, listOf(getString(R.string.preview), getString(R.string.copy_link), getString(R.string.share), getString(R.string.menu_delete)), 300, 800, anchor, 0, 0, option)
    }

    private fun loadMeizhiList(page: Int, callback: (List<EsMeizhi>, Boolean)->Unit){
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                // The page number comes straight from the fragment. The first argument is passed
                // exactly as written.
                QhDataProvider.listMyMeizhi("4", page)
            }

            if (result.success && result.result != null)
            {
                result.result!!.let {
                    // More pages remain while currPage < pageCount - 1, which treats pages as
                    // zero-based. With pageCount 3, pages 0 and 1 report more and page 2 does not.
                    callback(it.data, it.currPage < it.pageCount - 1)
                }
            }
            else{
                // A failed call or a null result is reported as an empty final page, so the
                // fragment stops asking instead of waiting.
                callback(ArrayList(), false)
            }
        }
    }

    internal fun deleteMeizhi(meizhiid: String, callback: ()->Unit){
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                QhDataProvider.deleteMeizhi(meizhiid)
            }

            // The callback runs only when the call succeeds and returns a non-null result. On
            // failure nothing happens and the user is not told.
            if (result.success && result.result != null)
            {
                callback()
            }
        }
    }

    /**
     * Each share outcome is only logged. onNotInstall is the only one that also shows the user a
     * toast.
     */
    val shareLisener: OnWeChatShareListener = object : OnWeChatShareListener{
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
        }
    }

    override fun onDestroy() {
        // Matches the registerReceiver call in InitActivity. It runs before super.onDestroy.
        unregisterReceiver(UserInfoReceiver)
        super.onDestroy()
    }

    private val UserInfoReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == EsConsts.BROADCAST_LOGINED){
                // After a login broadcast, this puts back the normal empty layout in place of the
                // login prompt and then calls resetList on the fragment.
                FMeizhiListFragment.setEmptyView(R.layout.view_empty_product)
                FMeizhiListFragment.resetList()
            }
        }
    }
}

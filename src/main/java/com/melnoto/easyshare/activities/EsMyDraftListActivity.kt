/*
 * Shows the signed-in user's draft items in a paged list that a shared list fragment hosts. Each
 * row's popup offers preview, publish, edit and delete. Pages and deletes are fetched on the IO
 * dispatcher, and their callbacks run back on the main thread. A receiver is registered in
 * InitActivity and unregistered in onDestroy; it swaps the empty view and resets the list once a
 * login broadcast arrives.
 */
package com.melnoto.easyshare.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfDraft
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityMydraftListBinding
import com.melnoto.easyshare.fragments.EsCommonMeizhiListFragment
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMyDraftListActivity : FyBaseActivity() {
    /**
     * Backs the getTransparentStatus and setTransparentStatus overrides and starts as true.
     */
    private var TransparentStatus: Boolean = true
    override fun getTransparentStatus(): Boolean {
        return TransparentStatus
    }
    override fun setTransparentStatus(transparent: Boolean) {
        TransparentStatus = transparent
    }


    private lateinit var FBinding: ActivityMydraftListBinding

    override fun SetContentView() {
        // FBinding is lateinit, so any read of it before this assignment throws
        // UninitializedPropertyAccessException.
        FBinding = ActivityMydraftListBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    // Reloads the draft list once the user has logged in
    private val UserInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The filter registers only this action, and this check ignores any other action that
            // reaches the receiver.
            if (intent.action == EsConsts.BROADCAST_LOGINED) {
                // Replaces the login-button empty view set for logged-out users with the normal
                // empty layout, then has the fragment reset its list.
                FMeizhiListFragment.setEmptyView(R.layout.view_empty_product)
                FMeizhiListFragment.resetList()
            }
        }
    }

    private lateinit var FMeizhiListFragment: EsCommonMeizhiListFragment<EsMeizhi>
    lateinit var FMeizhiAdapter: EsMeizhiAdapterOfDraft
    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)

        // The tapped view anchors the popup. The chosen label is matched against the same string
        // resources that showOptionMenuDialog builds the menu from, so the menu and these branches
        // stay in step.
        FMeizhiAdapter = EsMeizhiAdapterOfDraft { meizhi, view ->
            showOptionMenuDialog(view) {
                if (it == getString(R.string.preview)) {
                    EsActivityLauncher.showMeizhiViewActivity(this, meizhi)
                } else if (it == getString(R.string.publish_product)) {
                    EsActivityLauncher.showMeizhiPublishActivity(this, meizhi)
                } else if (it == getString(R.string.edit)) {
                    EsActivityLauncher.showMeizhiBuildActivity(this, 2, getString(R.string.meizhi_edit), meizhi)
                } else if (it == getString(R.string.menu_delete)) {
                    QhDialogs.showOkCancelDialog(this, getString(R.string.title_meizhi_delete), getString(R.string.content_meizhi_delete)) { v ->
                        if (v == DialogInterface.BUTTON_POSITIVE) {
                            deleteMeizhi(meizhi.id) {
                                // The row is removed only after the server delete succeeds, so a
                                // failed delete leaves it visible.
                                FMeizhiAdapter.data.remove(meizhi)
                                FMeizhiAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }

        // Takes a layout manager, the draft adapter, the default empty layout, the page loader and
        // a row-click handler that opens the editor.
        FMeizhiListFragment = EsCommonMeizhiListFragment(
            LinearLayoutManager(this),
            FMeizhiAdapter,
            R.layout.view_empty_product,
            { p, c -> loadMeizhiList(p, c) },
            { adapter, view, p ->
                val row = adapter.data[p]
                // Rows may be bare EsMeizhi or EsMeizhiInfo wrappers, and any other row type
                // throws ClassCastException here.
                val item = if (row is EsMeizhi) row else (row as EsMeizhiInfo).item
                EsActivityLauncher.showMeizhiBuildActivity(this, 2, getString(R.string.meizhi_edit), item)
            })
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        transaction.replace(R.id.fragment, FMeizhiListFragment)
        transaction.commit()

        // Not logged in: show an empty view with a login button instead
        if(!QhDataProvider.isLogined()){
            // FragmentTransaction.commit() runs asynchronously, so the empty-view swap is posted
            // 500 ms later rather than done at once.
            FBinding.fragment.postDelayed({
                val nologin = layoutInflater.inflate(R.layout.view_empty_product_nologin, null)
                nologin.findViewById<View>(R.id.btn_login).setOnClickListener { EsActivityLauncher.showLoginActivity(this) }
                FMeizhiListFragment.setEmptyView(nologin)
            }, 500)
        }

        // Registered after FMeizhiListFragment is assigned, so onReceive never touches an
        // uninitialized lateinit.
        registerReceiver(UserInfoReceiver, IntentFilter(EsConsts.BROADCAST_LOGINED))

        FBinding.btnBack.setOnClickListener { finish() }
    }

    /**
     * Passes the selected label to option, and a null option means a selection does nothing here.
     */
    fun showOptionMenuDialog(anchor: View, option: ((String) -> Unit)? = null) {
        QhDialogs.showPopupList(
            this,
            listOf(
                getString(R.string.preview),
                getString(R.string.publish_product),
                getString(R.string.edit),
                getString(R.string.menu_delete)
            ),
            300,
            800,
            anchor, 0, 0, option
        )
    }


    /**
     * The Boolean reports whether more pages remain. For example, with pageCount 3, currPage 1
     * gives true and currPage 2 gives false. A failed or empty response yields an empty list and
     * false.
     */
    private fun loadMeizhiList(page: Int, callback: (List<EsMeizhi>, Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val ret = withContext(Dispatchers.IO) {
                QhDataProvider.listMyMeizhi("0", page)
            }
            if (!ret.success || ret.result == null) {
                callback(ArrayList<EsMeizhi>(), false)
                return@launch
            }
            val meizhis = ret.result!!
            callback(meizhis.data, meizhis.currPage < meizhis.pageCount - 1)
        }
    }

    /**
     * On failure or a null result the callback is skipped with no message. On success it runs on
     * the main thread.
     */
    internal fun deleteMeizhi(meizhiid: String, callback: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val ret = withContext(Dispatchers.IO) {
                QhDataProvider.deleteMeizhi(meizhiid)
            }
            if (!ret.success || ret.result == null) {
                return@launch
            }
            callback()
        }
    }


    override fun onDestroy() {
        // Pairs with the registerReceiver call in InitActivity.
        unregisterReceiver(UserInfoReceiver)
        super.onDestroy()
    }
}

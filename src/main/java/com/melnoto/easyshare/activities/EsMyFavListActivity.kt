/*
 * Shows the signed-in user's favourites as a paged list inside a reusable list fragment, and
 * tapping a row opens that item's view screen. InitActivity builds the adapter and fragment,
 * giving the fragment loadMeizhiList as its page loader, then commits it into the layout. A
 * signed-out user gets an empty view with a login button. A receiver registered for the login
 * broadcast restores the normal empty view and reloads the list, and it is unregistered in
 * onDestroy.
 */
package com.melnoto.easyshare.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfFav
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityMyfavListBinding
import com.melnoto.easyshare.fragments.EsCommonMeizhiListFragment
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMyFavListActivity : FyBaseActivity() {
    override fun getTransparentStatus() = true

    private lateinit var FBinding: ActivityMyfavListBinding
    private lateinit var FMeizhiAdapter: EsMeizhiAdapterOfFav<EsMeizhiInfo>
    private lateinit var FMeizhiListFragment: EsCommonMeizhiListFragment<EsMeizhiInfo>

    override fun SetContentView() {
        FBinding = ActivityMyfavListBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)

        FMeizhiAdapter = EsMeizhiAdapterOfFav()
        FMeizhiListFragment = EsCommonMeizhiListFragment(
            LinearLayoutManager(this),
            FMeizhiAdapter,
            R.layout.view_empty_favs,
            ::loadMeizhiList
            ,
            { adapter, _, position ->
                val meizhi = adapter.data[position].item
                EsActivityLauncher.showMeizhiViewActivity(this, meizhi!!)
            }
        )

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        transaction.replace(R.id.fragment, FMeizhiListFragment)
        transaction.commit()

        FBinding.btnBack.setOnClickListener {
            finish()
        }

        if (!QhDataProvider.isLogined()) {
            // Runs 500 ms later on the container view, because the fragment transaction's commit
            // above is asynchronous and the fragment may not be attached yet.
            FBinding.fragment.postDelayed({
                val emptyView = layoutInflater.inflate(R.layout.view_empty_favs_nologin, null)
                val loginBtn = emptyView.findViewById<View>(R.id.btn_login)
                loginBtn.setOnClickListener {
                    EsActivityLauncher.showLoginActivity(this)
                }
                FMeizhiListFragment.setEmptyView(emptyView)
            }, 500)
        }

        // This is a property initialised at construction, so it already exists here and stays
        // registered until the matching unregister in onDestroy.
        registerReceiver(UserInfoReceiver, IntentFilter(EsConsts.BROADCAST_LOGINED))
    }

    /**
     * Fetches page pageNum off the main thread and reports items plus a hasMore flag to the
     * fragment's callback.
     */
    private fun loadMeizhiList(
        pageNum: Int,
        callback: (items: List<EsMeizhiInfo>, hasMore: Boolean) -> Unit
    ) {
        // The launch runs on Dispatchers.Main, so the callback below touches the fragment on the
        // main thread, and only the provider call moves to IO.
        CoroutineScope(Dispatchers.Main).launch {
            val ret = withContext(Dispatchers.IO) {
                return@withContext QhDataProvider.listMyFavs(pageNum)
            }
            // A failed call and a missing result both report an empty list with hasMore false,
            // which stops further paging.
            if (ret.success) {
                val resultList = ret.result
                if (resultList != null) {
                    // Pages look zero-based: with pageCount 3, currPage 0 or 1 gives hasMore true
                    // and currPage 2 gives false.
                    callback(resultList.data, resultList.currPage < resultList.pageCount - 1)
                } else {
                    callback(ArrayList<EsMeizhiInfo>(), false)
                }
            } else {
                callback(ArrayList<EsMeizhiInfo>(), false)
            }
        }
    }

    override fun onDestroy() {
        unregisterReceiver(UserInfoReceiver)

        super.onDestroy()
    }

    /**
     * On login, the no-login empty view is replaced with the normal favourites layout, and
     * resetList reloads the list from its start.
     */
    private val UserInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                EsConsts.BROADCAST_LOGINED -> {
                    FMeizhiListFragment.setEmptyView(R.layout.view_empty_favs)
                    FMeizhiListFragment.resetList()
                }
            }
        }
    }
}

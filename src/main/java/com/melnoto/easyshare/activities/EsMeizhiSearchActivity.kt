/*
 * Search screen with a Product tab and an Author tab, plus a panel of suggested keyword tags
 * loaded from QhDataProvider. Tapping a tag only fills the search box. A search is started by the
 * search button or the keyboard's search action. It hides the tag panel, shows the results panel
 * and passes the key to both tab fragments. A fragment that is not attached yet keeps the search
 * as a callback to run once it attaches. Keywords are loaded again whenever a login broadcast
 * arrives. The receiver is registered in InitActivity and unregistered in onDestroy.
 */
package com.melnoto.easyshare.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsViewPager2Adapter
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityMeizhiSearchBinding
import com.melnoto.easyshare.fragments.EsSearchMeizhiFragment
import com.melnoto.easyshare.fragments.EsSearchUsersFragment
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.utils.QhUIUtils
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMeizhiSearchActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityMeizhiSearchBinding
    private var TransparentStatus = true
    /**
     * Lazy because getString needs the activity's resources. Its order must match mFragmentList,
     * since the tab mediator maps each position to a title.
     */
    private val mTabTitles: Array<String> by lazy {
        arrayOf(
            getString(R.string.product),
            getString(R.string.author)
        )
    }
    /**
     * Index 0 and index 1 are cast to their concrete types elsewhere, so reordering this array
     * breaks those casts.
     */
    private val mFragmentList: Array<Fragment> = arrayOf(
        EsSearchMeizhiFragment(),
        EsSearchUsersFragment()
    )
    /**
     * Tag indices line up with the children of flowTagLayout, so a clicked child's index is used
     * directly here.
     */
    private val mTags = ArrayList<String>()

    override fun getTransparentStatus(): Boolean {
        return TransparentStatus
    }

    override fun setTransparentStatus(value: Boolean) {
        TransparentStatus = value
    }

    /**
     * Only the product fragment is told about configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (mFragmentList[0] as EsSearchMeizhiFragment).changeLayoutManager()
    }

    override fun SetContentView() {
        FBinding = ActivityMeizhiSearchBinding.inflate(layoutInflater,null,false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)

        FBinding.viewpager.adapter =
            EsViewPager2Adapter(this@EsMeizhiSearchActivity, mFragmentList)
        TabLayoutMediator(FBinding.tab, FBinding.viewpager) { tab, position ->
            tab.text = mTabTitles[position]
        }.attach()

        listKeywords();
        // The listener receives the clicked tag's index. Every tag is reset to the transparent
        // background first, so only one stays highlighted.
        FBinding.flowTagLayout.setTagClickListener {
            for (tv in FBinding.flowTagLayout.children)
                tv.setBackgroundResource(com.melnoto.meizhi.R.drawable.button_corner_transparent)
            FBinding.flowTagLayout.getChildAt(it).setBackgroundResource(com.melnoto.meizhi.R.drawable.button_corner_lightgray)
            val tag = mTags[it]
            FBinding.searchKey.setText(tag)
        }

        // Returns true for every editor action, so each action is consumed even when it is not a
        // search.
        FBinding.searchKey.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                QhUIUtils.HideInputMethod(view)
            }
            true
        }

        FBinding.pnlTags.visibility = View.VISIBLE
        FBinding.pnlContent.visibility = View.GONE

        // Back out step by step: results -> tags, then clear the key, then close
        FBinding.cancel.setOnClickListener {
            if (FBinding.pnlContent.visibility == View.VISIBLE) {
                FBinding.pnlTags.visibility = View.VISIBLE
                FBinding.pnlContent.visibility = View.GONE
            } else if (FBinding.searchKey.text.toString().isNotEmpty())
                FBinding.searchKey.setText("")
            else
                finish()
        }

        FBinding.search.setOnClickListener {
            search()
        }

        // Paired with unregisterReceiver in onDestroy; a second registration without an unregister
        // would leak the receiver.
        registerReceiver(userInfoReceiver, IntentFilter(EsConsts.BROADCAST_LOGINED))
    }

    private fun listKeywords(){
        // The fetch runs on IO and the UI is updated on Main. If the result fails or is null, the
        // existing tags are left untouched.
        CoroutineScope(Dispatchers.Main).launch {
            var result = withContext(Dispatchers.IO) {
                QhDataProvider.listKeywords()
            }
            val keywords = result.result
            if (result.success && keywords != null) {
                mTags.clear()
                for (s in keywords) {
                    mTags.add(s)
                }
                FBinding.flowTagLayout.addTags(mTags)
            }
        }
    }

    private fun search() {
        val key = FBinding.searchKey.text.toString()
        // An empty key does nothing, so the panels stay as they are.
        if (key.isNotEmpty()) {
            FBinding.pnlTags.visibility = View.GONE
            FBinding.pnlContent.visibility = View.VISIBLE
            val fragment = (mFragmentList[0] as EsSearchMeizhiFragment)
            // If the fragment is attached, for example with key "cat", the search runs now.
            // Otherwise the callback is stored, and a later search replaces it, so only the latest
            // key runs.
            if (fragment.isAttached)
                fragment.search(key)
            else
                fragment.onAttached = {
                    fragment.search(key)
                }

            val ufragment = (mFragmentList[1] as EsSearchUsersFragment)
            if (ufragment.isAttached)
                ufragment.search(key)
            else
                ufragment.OnAttached = {
                    ufragment.search(key)
                }
        }
    }

    /**
     * Reacts only to the login action; any other action is ignored.
     */
    private val userInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                EsConsts.BROADCAST_LOGINED -> {
                    listKeywords()
                }
            }
        }
    }

    override fun onDestroy() {
        unregisterReceiver(userInfoReceiver)
        super.onDestroy()
    }
}

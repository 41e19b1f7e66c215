/*
 * Displays a list of footprint entries fetched through QhDataProvider, split into day sections,
 * and lets the user open, select or delete them. InitActivity attaches a SectionFootprintAdapter
 * to the RecyclerView, then wires the load-more, pull-to-refresh, row-click and option-menu
 * handlers and issues the first load. All three load paths run the same grouping step and
 * increment FPage after each response. Data calls run on the IO dispatcher inside
 * loadFootprintList and deleteFootprint, and their callbacks run on the main thread, so adapter
 * changes happen there. A login broadcast receiver is registered at the end of InitActivity and
 * unregistered in onDestroy.
 */
package com.melnoto.easyshare.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.SectionFootprint
import com.melnoto.easyshare.adapters.SectionFootprintAdapter
import com.melnoto.easyshare.classes.EsMeizhiFootprint
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityMyfootprintListBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMyFootprintActivity : FyBaseActivity() {
    /**
     * Assigned in SetContentView; reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var FBinding: ActivityMyfootprintListBinding

    lateinit var FFootprintAdapter: SectionFootprintAdapter
    /**
     * Count of completed loads: each load callback increments it, and refresh resets it to 0. It
     * is passed to loadFootprintList as the page number.
     */
    var FPage = 0

    override fun getTransparentStatus() = true
    private val UserInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (action == EsConsts.BROADCAST_LOGINED) {
            }
        }
    }

    override fun SetContentView() {
        FBinding = ActivityMyfootprintListBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }


    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)
        FBinding.footprintList.layoutManager = LinearLayoutManager(this)
        // The lambda receives a footprint, the row view and its adapter position. It opens a
        // one-entry menu anchored at that view. Removal starts only when the delete entry is
        // picked and the confirmation dialog returns the positive button.
        FFootprintAdapter = SectionFootprintAdapter { item, view, position ->
            showOptionMenuDialog(view) { option ->
                if (option == getString(R.string.menu_delete)) {
                    val title=getString(R.string.delete_footprint)
                    val msg = getString(R.string.delete_footprin_ensure)
                    QhDialogs.showOkCancelDialog(this, title, msg) { which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteFootprint(item!!.item!!.id) {
                                // This runs only after deleteFootprint reports success. removeIf
                                // drops every row whose footprint equals the item, and then that
                                // one position is announced as removed.
                                FFootprintAdapter.data.removeIf { it -> it.footprint == item }
                                FFootprintAdapter.notifyItemRemoved(position)
                            }
                        }
                    }

                }
            }
        }
        FFootprintAdapter.setOnItemClickListener { adapter, view, position ->
            val item = FFootprintAdapter.data[position]
            // Header rows carry only a day label, so clicks on them do nothing.
            if (!item.isHeader) {
                // In edit mode a click only flips the row's selection flag and redraws that row;
                // it does not navigate.
                if (FFootprintAdapter.isEdit) {
                    item.isSelect = !item.isSelect
                    FFootprintAdapter.notifyItemChanged(position)
                } else {
                    EsActivityLauncher.showMeizhiViewActivity(this@EsMyFootprintActivity, item!!.footprint!!.item!!)
                }
            }
        }
        FBinding.footprintList.adapter = FFootprintAdapter
        FFootprintAdapter.setEmptyView(R.layout.view_empty_footprint)

        // Appends the next batch below the existing rows without clearing them.
        FFootprintAdapter.loadMoreModule?.setOnLoadMoreListener {
            loadFootprintList(FPage) { list, hasNext ->
                FPage++
                val FormatDay = SimpleDateFormat("MM月dd日")
                val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // groupBy keeps keys in first-seen order, and each group adds one header followed
                // by its entries. For example, three entries on one day and one on another give
                // header, 3 items, header, 1 item: six rows. A time that does not match the parser
                // pattern makes parse throw.
                list.groupBy { FormatDay.format(parser.parse(it.time).time) }.forEach {
                    FFootprintAdapter.addData(SectionFootprint(it.key))
                    it.value.forEach {
                        FFootprintAdapter.addData(SectionFootprint(footprint = it))
                    }
                }
                FFootprintAdapter.notifyDataSetChanged()
                FFootprintAdapter.loadMoreModule?.loadMoreComplete()
                // loadFootprintList passes false for hasNext in both of its branches, so every
                // batch ends with loadMoreEnd(true).
                if (!hasNext) {
                    FFootprintAdapter.loadMoreModule?.loadMoreEnd(true)
                }
            }
        }
        FBinding.refreshLayout.setOnRefreshListener {
            // Restarts from page 0. The data is cleared only inside the callback, so the old rows
            // stay visible until the response arrives.
            FPage = 0
            loadFootprintList(FPage) { list, hasNext ->
                FBinding.refreshLayout.isRefreshing = false
                FPage++
                FFootprintAdapter.data.clear()
                val FormatDay = SimpleDateFormat("MM月dd日")
                val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                list.groupBy { FormatDay.format(parser.parse(it.time).time) }.forEach {
                    FFootprintAdapter.addData(SectionFootprint(it.key))
                    it.value.forEach {
                        FFootprintAdapter.addData(SectionFootprint(footprint = it))
                    }
                }
                FFootprintAdapter.notifyDataSetChanged()
                FFootprintAdapter.loadMoreModule?.loadMoreComplete()
                if (!hasNext) {
                    FFootprintAdapter.loadMoreModule?.loadMoreEnd(true)
                }
            }
        }

        // Initial load; it builds rows the same way as the load-more path.
        loadFootprintList(FPage) { list, hasNext ->
            FPage++
            val FormatDay = SimpleDateFormat("MM月dd日")
            val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            list.groupBy { FormatDay.format(parser.parse(it.time).time) }.forEach {
                FFootprintAdapter.addData(SectionFootprint(it.key))
                it.value.forEach {
                    FFootprintAdapter.addData(SectionFootprint(footprint = it))
                }
            }
            FFootprintAdapter.notifyDataSetChanged()
            FFootprintAdapter.loadMoreModule?.loadMoreComplete()
            if (!hasNext) {
                FFootprintAdapter.loadMoreModule?.loadMoreEnd(true)
            }
        }
        FBinding.manage.setOnClickListener {
            FFootprintAdapter.isEdit = !FFootprintAdapter.isEdit
            FBinding.manage.setText(if (FFootprintAdapter.isEdit) R.string.footprint_cancel else R.string.footprint_manage)
            // Leaving edit mode clears every selection, so none carries over into the next edit
            // session.
            if (!FFootprintAdapter.isEdit) {
                FFootprintAdapter.data.forEach { it.isSelect = false }
            }
            FFootprintAdapter.notifyDataSetChanged()
        }
        FBinding.btnBack.setOnClickListener { finish() }

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(UserInfoReceiver, IntentFilter(EsConsts.BROADCAST_LOGINED))
    }

    fun showOptionMenuDialog(
        anchor: View,
        option: ((String) -> Unit)? = null
    ) {
        val strs = mutableListOf<String>(
            getString(R.string.menu_delete)
        )
        // The chosen string is passed to option, and the caller compares it with the menu_delete
        // string to identify the entry.
        QhDialogs.showPopupList(
            this@EsMyFootprintActivity,
            strs.toList(),
            300, 800, anchor,
            0, 0, option
        )
    }

    /**
     * Fetches on the IO dispatcher and calls callback on the main thread. It passes the result
     * list, or an empty list when success is false or the result is null.
     */
    private fun loadFootprintList(page: Int, callback: (List<EsMeizhiFootprint>, Boolean) -> Unit) {

        CoroutineScope(Dispatchers.Main).launch {
            val ret = withContext(Dispatchers.IO) { QhDataProvider.listBookMarks() }
            if (ret.success && ret.result != null) {
                callback(ret.result!!, false)
            } else {
                callback(arrayListOf(), false)
            }
        }
    }

    /**
     * Removes the entry on the IO dispatcher. The callback runs on the main thread only when
     * success is true and the result is non-null, so a failed delete leaves the list unchanged.
     */
    fun deleteFootprint(meizhiid: String, callback: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val ret = withContext(Dispatchers.IO) { QhDataProvider.removeBookMark(meizhiid) }
            if (ret.success && ret.result != null) {
                callback()
            }
        }
    }

    /**
     * Unregisters before super.onDestroy to undo the registration made in InitActivity.
     */
    override fun onDestroy() {
        unregisterReceiver(UserInfoReceiver)
        super.onDestroy()
    }
}

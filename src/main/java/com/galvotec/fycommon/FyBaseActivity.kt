/*
 * Base activity for screens in this program. onCreate calls SetContentView, SetupActivity and
 * InitActivity in that order, and subclasses must supply SetContentView. The back key first goes
 * to registered back handlers, and onShouldFinish gets the last say. Toasts replace each other
 * instead of queueing. The shared Handler's pending work and the current toast are both cleared in
 * onDestroy.
 */
package com.galvotec.fycommon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.gyf.immersionbar.ImmersionBar
import com.galvotec.fybaseapp.R

import java.lang.reflect.Type

abstract class FyBaseActivity : AppCompatActivity() {
    private var FTransparentStatus = false
    protected open fun getTransparentStatus(): Boolean = FTransparentStatus
    protected open fun setTransparentStatus(value: Boolean) { FTransparentStatus = value }
    protected lateinit var mContext: Context
    /**
     * Bound to the looper of the thread that constructs the activity, and the !! throws if that
     * thread has none. fHandler and getFHandler return this same object.
     */
    @JvmField protected val FHandler = Handler(Looper.myLooper()!!)
    @get:JvmName("fHandler") protected val fHandler: Handler get() = FHandler
    protected fun getFHandler(): Handler = FHandler
    protected var FToolBar: Toolbar? = null

    private var mToast: Toast? = null

    /**
     * Handlers are consulted in the order they were added, and the first to return true consumes
     * the back key.
     */
    protected val FBackHandlerList: ArrayList<() -> Boolean> = ArrayList()

    open fun <T> queryInterface(type: Type): T? {
        return null
    }

    fun addBackHandler(handler: () -> Boolean) {
        // Duplicates are detected by equals, so adding an equal handler twice has no effect. To
        // remove it, removeBackHandler needs an equal handler.
        if (!FBackHandlerList.contains(handler)) FBackHandlerList.add(handler)
    }

    fun removeBackHandler(handler: () -> Boolean) {
        FBackHandlerList.remove(handler)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (handler in FBackHandlerList) {
                if (handler()) return true
            }
        }
        // onShouldFinish is checked for every key code, not just back. Returning false consumes
        // the key, so the default handling never runs.
        return if (onShouldFinish()) super.onKeyDown(keyCode, event) else true
    }

    open fun onShouldFinish(): Boolean {
        return true
    }

    protected abstract fun SetContentView()
    protected open fun SetupActivity() {
        // The status bar is transparent only if the flag was set before SetupActivity runs, for
        // example before super.onCreate or inside SetContentView.
        ImmersionBar.with(this, false).fitsSystemWindows(true)
            .statusBarColor(if (getTransparentStatus()) R.color.transparent else R.color.colorPrimary)
            .navigationBarColor(R.color.transparent).init()
    }

    protected open fun InitActivity() {
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mContext must be set before the three setup hooks run, because subclasses may use it
        // inside them.
        mContext = this
        SetContentView()
        SetupActivity()
        InitActivity()
    }

    protected fun jump(clazz: java.lang.Class<out FyBaseActivity>) =
        startActivity(Intent(mContext, clazz))

    fun ShowToast(content: String) {
        // Cancelling the previous toast makes rapid calls replace the message on screen instead of
        // stacking toasts.
        mToast?.cancel()
        mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT).apply { show() }
    }


    fun ShowToast(resid: Int) {
        mToast?.cancel()
        mToast = Toast.makeText(this, resid, Toast.LENGTH_SHORT).apply { show() }
    }



    protected open fun SetupActionbar(toolbarresid: Int) {
        FToolBar = findViewById(toolbarresid)
        setSupportActionBar(FToolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)//左侧添加一个默认的返回图标
        supportActionBar?.setDisplayShowTitleEnabled(false) //隐藏标题封面
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //判断选中的菜单项
        when (item.itemId) {
            // The up arrow enabled in SetupActionbar finishes the activity with any shared-element
            // exit transition. The item still goes on to super afterwards.
            android.R.id.home ->  //点击了返回按钮
                supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        mToast?.cancel()
        // A null token removes every pending callback and message, so nothing posted through
        // FHandler runs after destruction.
        FHandler.removeCallbacksAndMessages(null)
    }
}

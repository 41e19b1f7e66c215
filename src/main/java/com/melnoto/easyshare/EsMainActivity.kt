/*
 * Runs the app's main screen. It binds the layout, wires the bottom navigation to swap fragments
 * into the container or open the creation sheet (or the login screen when not logged in), requests
 * network permissions on API 23+, and routes the data provider's login-required callback to the
 * login screen. InitActivity reads FBinding, so it depends on SetContentView having run first. On
 * every launch until the policy is accepted, an agreement dialog is shown; declining leads to a
 * second dialog whose cancel button closes the activity.
 */
package com.melnoto.easyshare

import android.Manifest
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.databinding.ActivityMainBinding
import com.melnoto.easyshare.fragments.EsMineFragment
import com.melnoto.easyshare.fragments.EsSquareFragment
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyDeviceUtils
import com.galvotec.fycommon.utils.FyStatusBarUtils

class EsMainActivity : FyBaseActivity() {

    /**
     * Assigned in SetContentView; reading it earlier throws because it is lateinit.
     */
    private lateinit var FBinding: ActivityMainBinding
    /**
     * Time in milliseconds of the last back press that showed the toast; starting at 0 means the
     * first press always shows the toast.
     */
    private var lastPressBackTime: Long = 0

    override fun getTransparentStatus() = true

    override fun SetContentView() {
        // Inflated without a parent and not attached, then its root becomes the whole content
        // view.
        FBinding = ActivityMainBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)
        initBottomBar()
        FBinding.apply {
            // Returning true makes the tapped item show as selected, including navi_new, which
            // changes no fragment.
            bottomNavigationBar.setOnNavigationItemSelectedListener {
                when (it.itemId) {
                    R.id.navi_square -> setFragment(EsSquareFragment())
                    R.id.navi_mine -> setFragment(EsMineFragment())
                    R.id.navi_new -> {
                        if (QhDataProvider.isLogined()) {
                            showBuildDialog()
                        } else {
                            EsActivityLauncher.showLoginActivity(this@EsMainActivity)
                        }
                    }
                }
                // Puts the light_green tint back on the item at position 1 after each selection.
                resetNewButtonColor()
                true
            }
            // The selected listener does not fire for the current item, so this handles taps on
            // it: tabs get a new fragment instance and navi_new opens the sheet again.
            bottomNavigationBar.setOnNavigationItemReselectedListener {
                when (it.itemId) {
                    R.id.navi_square -> setFragment(EsSquareFragment())
                    R.id.navi_mine -> setFragment(EsMineFragment())
                    R.id.navi_new -> {
                        if (QhDataProvider.isLogined()) {
                            showBuildDialog()
                        } else {
                            EsActivityLauncher.showLoginActivity(this@EsMainActivity)
                        }
                    }
                }
            }
            // Opens the sheet without the login check that navi_new applies.
            build.setOnClickListener {
                showBuildDialog()
            }
        }

        // Posted, so the first fragment is committed only after InitActivity has returned.
        FHandler.post {
            setFragment(
                EsSquareFragment()
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions =
                arrayOf(
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE
                )
            // requestPermissions exists only on API 23+, hence the version check; 200 is the
            // request code.
            requestPermissions(permissions, 200)
        }

        // Stays false until OK is pressed in either agreement dialog, so the dialog returns on
        // each launch until then.
        if (!EsPreference.agreePolicy) {
            showAgreementDialog()
        }

        // runOnUiThread lets the login screen start on the main thread whichever thread calls
        // this; the lambda keeps a reference to this activity.
        QhDataProvider.onNeedLogin = {
            runOnUiThread {
                EsActivityLauncher.showLoginActivity(this)
            }
        }
    }

    private fun initBottomBar() {
        // Child 0 of the navigation bar is cast to its menu view and the item at position 1 is
        // taken; the casts throw if the view tree differs.
        val menuView = FBinding.bottomNavigationBar.getChildAt(0) as BottomNavigationMenuView
        val itemView = menuView.getChildAt(1) as BottomNavigationItemView
        // Tablets get the larger md icon size.
        val size = if (FyDeviceUtils.isTablet(this)) {
            com.melnoto.meizhi.R.dimen.item_icon_size_md
        } else {
            com.melnoto.meizhi.R.dimen.item_icon_size
        }
        itemView.setIconSize(resources.getDimensionPixelSize(size))

        // Same item again; applies the tint that resetNewButtonColor reapplies after each
        // selection.
        val menuView1 = FBinding.bottomNavigationBar.getChildAt(0) as BottomNavigationMenuView
        val itemView1 = menuView1.getChildAt(1) as BottomNavigationItemView
        itemView1.setIconTintList(getColorStateList(R.color.light_green))
    }

    private fun resetNewButtonColor() {
        val menuView1 = FBinding.bottomNavigationBar.getChildAt(0) as BottomNavigationMenuView
        val itemView1 = menuView1.getChildAt(1) as BottomNavigationItemView
        itemView1.setIconTintList(getColorStateList(R.color.light_green))
    }

    private fun setFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment the container held before.
        ft.replace(R.id.fragments, fragment)
        // Does not throw if called after state is saved, though the change may be lost on restore.
        ft.commitAllowingStateLoss()
    }

    private fun showBuildDialog() {
        // Declared before the call so the click handlers can capture it and dismiss the sheet once
        // the return value is assigned.
        var dialog: MaterialDialog? = null
        dialog = QhDialogs.showBottomSheetViewDialog(
            this,
            "",
            layoutInflater.inflate(R.layout.view_meizhi_build, null),
            false,
            false,
            {
                it.findViewById<LinearLayoutCompat>(R.id.pnl_new).setOnClickListener {
                    // The number selects the build mode: 0 new, 1 from file, 2 from disk, each
                    // with its own title string.
                    EsActivityLauncher.showMeizhiBuildActivity(
                        this, 0, getString(R.string.meizhi_new)
                    )
                    dialog?.dismiss()
                }
                it.findViewById<LinearLayoutCompat>(R.id.pnl_build_from_file).setOnClickListener {
                    EsActivityLauncher.showMeizhiBuildActivity(
                        this, 1, getString(R.string.new_from_file)
                    )
                    dialog?.dismiss()
                }
                it.findViewById<LinearLayoutCompat>(R.id.pnl_build_from_disk).setOnClickListener {
                    EsActivityLauncher.showMeizhiBuildActivity(
                        this, 2, getString(R.string.new_from_disk)
                    )
                    dialog?.dismiss()
                }
            },
            { _, _ -> }
        )
    }

    override fun onBackPressed() {
        // Two presses within 2000 ms exit. Example: a press at 10,000 stores that time; a press at
        // 11,500 is under 12,000 and exits; a press at 12,500 instead shows the toast and resets
        // the time.
        if (System.currentTimeMillis() < lastPressBackTime + 2000) {
            super.onBackPressed()
        } else {
            lastPressBackTime = System.currentTimeMillis()
            ShowToast(R.string.toast_press_back)
        }
    }

    /**
     * Shows the agreement page in a WebView inside a dialog; OK records acceptance and cancel
     * opens showAgreementDenyDialog.
     */
    private fun showAgreementDialog() {
        QhDialogs.showCustomViewDialog(
            this,
            R.layout.dialog_agreement,
            false
        ) { _dialog, v ->
            val webView = v.findViewById<WebView>(R.id.webview)
            // Every setting is applied before the page is loaded below; where a setting is set
            // twice, the later call is the one in effect.
            val setting = webView.settings
            setting.javaScriptEnabled = true
            setting.setSupportZoom(true)
            setting.builtInZoomControls = true
            setting.displayZoomControls = false
            setting.useWideViewPort = true
            setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setting.loadWithOverviewMode = true
            setting.allowFileAccess = false
            setting.setGeolocationEnabled(true)
            setting.javaScriptCanOpenWindowsAutomatically = true
            setting.domStorageEnabled = true // 设置适应于 调用js 方法.html页面
            setting.setDatabaseEnabled(true)
            setting.setCacheMode(WebSettings.LOAD_NO_CACHE) //缓存
            setting.setDomStorageEnabled(true) //开启本地存储
            setting.setAllowFileAccessFromFileURLs(true) //同源策略
            setting.setAllowFileAccess(true)
            setting.setAllowUniversalAccessFromFileURLs(true)
            setting.setAllowContentAccess(true)
            setting.setJavaScriptCanOpenWindowsAutomatically(true)
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

            webView.webViewClient = object : WebViewClient() {
                // Each link from the page opens in a separate web activity; returning true keeps
                // the dialog on the agreement page.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    EsActivityLauncher.showWebViewActivity(this@EsMainActivity, url)
                    return true
                }
            }

            webView.setVerticalScrollBarEnabled(true)
            // Static call affecting all WebViews in the process; debugging is on only in debug
            // builds.
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

            FHandler.postDelayed({
                // Loaded 100 ms after the dialog's view is set up.
                webView.loadUrl("file:///android_asset/agreement.html")
            }, 100)

            v.findViewById<TextView>(R.id.btn_ok).setOnClickListener {
                _dialog.dismiss()
                // Persisted, so the check in InitActivity skips the dialog on later launches.
                EsPreference.agreePolicy = true
            }
            v.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
                _dialog.dismiss()
                showAgreementDenyDialog()
            }
        }
    }

    /**
     * Same WebView setup as the agreement dialog but with the deny page and no link handling; OK
     * accepts exactly as before.
     */
    private fun showAgreementDenyDialog() {
        QhDialogs.showCustomViewDialog(
            this,
            R.layout.dialog_agreement_deny,
            false
        ) { _dialog, v ->
            val webView = v.findViewById<WebView>(R.id.webview)
            val setting = webView.settings
            setting.javaScriptEnabled = true
            setting.setSupportZoom(true)
            setting.builtInZoomControls = true
            setting.displayZoomControls = false
            setting.useWideViewPort = true
            setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setting.loadWithOverviewMode = true
            setting.allowFileAccess = false
            setting.setGeolocationEnabled(true)
            setting.javaScriptCanOpenWindowsAutomatically = true
            setting.domStorageEnabled = true // 设置适应于 调用js 方法.html页面
            setting.setDatabaseEnabled(true)
            setting.setCacheMode(WebSettings.LOAD_NO_CACHE) //缓存
            setting.setDomStorageEnabled(true) //开启本地存储
            setting.setAllowFileAccessFromFileURLs(true) //同源策略
            setting.setAllowFileAccess(true)
            setting.setAllowUniversalAccessFromFileURLs(true)
            setting.setAllowContentAccess(true)
            setting.setJavaScriptCanOpenWindowsAutomatically(true)
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

            webView.setVerticalScrollBarEnabled(true)
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

            FHandler.postDelayed({
                webView.loadUrl("file:///android_asset/agreement_deny.html")
            }, 100)

            v.findViewById<TextView>(R.id.btn_ok).setOnClickListener {
                _dialog.dismiss()
                EsPreference.agreePolicy = true
            }
            v.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
                // Closes the activity without setting agreePolicy, so the agreement dialog appears
                // again next launch.
                finish()
            }
        }
    }
}

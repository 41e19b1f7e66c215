/*
 * Builds the "mine" tab, showing the stored user's nickname and head icon and wiring each panel to
 * a screen opened through EsActivityLauncher or NetDiskActivityLauncher. Some panels first check
 * QhDataProvider.isLogined() and open the login screen when no user is logged in. A broadcast
 * receiver, registered at the end of onCreateView and unregistered in onDestroy, re-reads
 * EsPreference.user when the head icon changes, user info updates or a login happens. It then
 * rebinds the same views on the UI thread, so it depends on the binding already being assigned.
 */
package com.melnoto.easyshare.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melnoto.easyshare.R
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.easyshare.databinding.FragmentMineBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.easyshare.utils.getMetaString
import com.melnoto.netdisk.utils.NetDiskActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider
import org.xutils.x

class EsMineFragment : Fragment() {
    /**
     * Assigned in onCreateView and read later by the receiver's callbacks, so those callbacks need
     * onCreateView to have run first.
     */
    private lateinit var FBinding: FragmentMineBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FBinding = FragmentMineBinding.inflate(inflater, container, false)
        // A null or empty nickname shows the please_login string instead; for example, an empty
        // nickname displays that prompt, while a stored nickname is shown unchanged.
        FBinding.includeUserinfo.nickname.text =
            if (EsPreference.user.nickname.isNullOrEmpty()) {
                getString(R.string.please_login)
            } else {
                EsPreference.user.nickname
            }
        FBinding.includeMeizhi.pnlMaterialManage.setOnClickListener {
            NetDiskActivityLauncher.showNetDiskActivity(requireContext())
        }
        // The xutils image loader fetches the full head icon address from QhDataProvider and draws
        // it with the round head-icon options.
        x.image().bind(
            FBinding.includeUserinfo.headicon,
            QhDataProvider.getFullHeadIcon(EsPreference.user),
            EsImageOptions.roundUserHeadIconOptions
        )

        // Tapping the user card opens the profile editor for a logged-in user and the login screen
        // otherwise.
        FBinding.includeUserinfo.root.setOnClickListener {
            if (QhDataProvider.isLogined()) {
                EsActivityLauncher.showUserEditActivity(requireContext())
            } else {
                EsActivityLauncher.showLoginActivity(requireContext())
            }
        }
        FBinding.includeMainboard.pnlMainPage.setOnClickListener {
            if (QhDataProvider.isLogined()) {
                EsActivityLauncher.showMeizhiHomePageActivity(requireContext(), EsPreference.user)
            } else {
                EsActivityLauncher.showLoginActivity(requireContext())
            }
        }

        // The favourites, comments and follows panels open their lists with no login check, unlike
        // the main page and footprint panels.
        FBinding.includeMainboard.pnlMyfavs.setOnClickListener {
            EsActivityLauncher.showMyFavListActivity(requireContext())
        }
        FBinding.includeMainboard.pnlMycomment.setOnClickListener {
            EsActivityLauncher.showMyCommentListActivity(requireContext())
        }
        FBinding.includeMainboard.pnlMyfollows.setOnClickListener {
            EsActivityLauncher.showMyFollowedListActivity(requireContext())
        }
        FBinding.includeMainboard.pnlMyfootprint.setOnClickListener {
            if (QhDataProvider.isLogined()) {
                EsActivityLauncher.showMyFootprintListActivity(requireContext())
            } else {
                EsActivityLauncher.showLoginActivity(requireContext())
            }
        }

        FBinding.includeMeizhi.pnlMainPage.setOnClickListener {
            if (QhDataProvider.isLogined()) {
                EsActivityLauncher.showMeizhiHomePageActivity(requireContext(), EsPreference.user)
            } else {
                EsActivityLauncher.showLoginActivity(requireContext())
            }
        }
        FBinding.includeMeizhi.pnlMyDraft.setOnClickListener {
            EsActivityLauncher.showMyDraftListActivity(requireContext())
        }
        FBinding.includeMeizhi.pnlLinkManage.setOnClickListener {
            EsActivityLauncher.showMyShareListActivity(requireContext())
        }

        FBinding.includeSetting.pnlHelp.setOnClickListener {
            // The help page address comes from the application meta-data entry named help_url.
            val helpUrl = requireActivity().application.getMetaString("help_url")
            EsActivityLauncher.showWebViewActivity(requireContext(), helpUrl.toString())
        }
        FBinding.includeSetting.pnlSetting.setOnClickListener {
            EsActivityLauncher.showSettingsActivity(requireContext())
        }
        // Registration comes after FBinding is assigned, so any broadcast that arrives can safely
        // reach the views. One receiver listens for all three actions.
        requireContext().registerReceiver(
            UserInfoReceiver,
            IntentFilter().apply {
                addAction(EsConsts.BROADCAST_USER_HEADICON_CHANGED)
                addAction(EsConsts.BROADCAST_USER_INFO_UPDATED)
                addAction(EsConsts.BROADCAST_LOGINED)
            })
        return FBinding.root
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in onCreateView.
        requireContext().unregisterReceiver(UserInfoReceiver)
        super.onDestroy()
    }

    /**
     * Created when the fragment is constructed, so the same receiver instance is both registered
     * and unregistered.
     */
    private val UserInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                EsConsts.BROADCAST_USER_HEADICON_CHANGED -> {
                    // The rebinding is posted to the activity's UI thread so that view updates
                    // happen on the main thread.
                    requireActivity().runOnUiThread {
                        x.image().bind(
                            FBinding.includeUserinfo.headicon,
                            QhDataProvider.getFullHeadIcon(EsPreference.user),
                            EsImageOptions.roundUserHeadIconOptions
                        )
                    }
                }
                // Info updates and logins share one handler, which refreshes both the nickname and
                // the head icon.
                EsConsts.BROADCAST_USER_INFO_UPDATED,
                EsConsts.BROADCAST_LOGINED ->
                    updateUserInfo()
            }
        }

        private fun updateUserInfo() {
            requireActivity().runOnUiThread {
                //更新UI
                val user = EsPreference.user
                // Unlike onCreateView, no please_login fallback is applied here, so the nickname
                // is shown exactly as stored.
                FBinding.includeUserinfo.nickname.text = user.nickname
                x.image().bind(
                    FBinding.includeUserinfo.headicon,
                    QhDataProvider.getFullHeadIcon(user),
                    EsImageOptions.roundUserHeadIconOptions
                )
            }
        }
    }
}

/*
 * Drives a preference screen for editing the current user's profile. The head icon flows from the
 * camera or album picker into UCrop and then into an upload. UCrop reads photo.jpg or the picked
 * image and writes photo_crop.jpg, and its result arrives in onActivityResult. Nickname and email
 * edits are sent to QhDataProvider, then stored in EsPreference and broadcast. A receiver listens
 * for that same broadcast and refreshes the bound-phone summary.
 */
package com.melnoto.easyshare.fragments

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.utils.QhUriUtils
import com.galvotec.fycommon.ShowToast
import com.galvotec.liveboard.common.HeadIconPreference
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zlc.season.permissionx.request

class EsUserEditFragment : PreferenceFragmentCompat() {

    /**
     * Content URI for photo.jpg in the app files directory, served through the file provider. The
     * camera app writes the photo here, and it then serves as the crop source.
     */
    private val uri: Uri by lazy {
        QhUriUtils.GetUriForFileByFileProvider(
            requireContext(),
            File(requireContext().filesDir, "photo.jpg"))
    }

    /**
     * Plain file URI that UCrop writes the cropped image to. The same file is reused for every
     * crop.
     */
    private val crop_uri: Uri by lazy {
        Uri.fromFile(File(requireContext().filesDir, "photo_crop.jpg"))
    }

    /**
     * Kept so saveHeadIcon can refresh the shown icon after a successful upload.
     */
    private var FHeadIcon: HeadIconPreference? = null

    /**
     * TakePicture yields true only when the photo was saved to uri. Passing this fragment to UCrop
     * routes the crop result to this fragment's onActivityResult.
     */
    private val capturePhotoLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
            if (it) {
                UCrop.of(uri, crop_uri).start(requireActivity(), this)
            }
        }

    /**
     * The picked image's URI is read from result.data.data and used directly as the crop source.
     */
    private val SelectPhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data!!.data!!
                UCrop.of(data, crop_uri).start(requireActivity(), this)
            }
        }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_userinfo, rootKey)

        // User snapshot read once; the bind callback and the initial field texts all use it.
        val user = EsPreference.user

        FHeadIcon = findPreference("pref_headicon")
        FHeadIcon?.setOnBinded {
            it.setHeadIconUrl(QhDataProvider.getFullHeadIcon(user))
        }

        FHeadIcon?.setOnPreferenceClickListener {
            // The dialog's index matches the list order: 0 is take photo, 1 is album.
            QhDialogs.showBottomSheetItemsDialog(
                it.context,
                title = getString(R.string.select_photo),
                items = mutableListOf(getString(R.string.take_photo), getString(R.string.select_album))
            ) { i ->
                when (i) {
                    0 -> this.selectIconByTakePhoto()
                    1 -> this.selectIconBySelectAlbum()
                }
            }

            // Returning true marks the click as handled.
            true
        }

        (findPreference<EditTextPreference>("pref_nickname"))?.let {
            it.text = user.nickname
            it.onPreferenceChangeListener = ThisPreferenceChangeListener
            it.setOnBindEditTextListener {
                it.setSingleLine()
                // Caps the nickname input at 20 characters on a single line.
                it.filters = arrayOf<InputFilter>(LengthFilter(20))
            }
        }

        (findPreference<EditTextPreference>("pref_email"))?.let {
            it.text = user.email
            it.onPreferenceChangeListener = ThisPreferenceChangeListener
            it.setOnBindEditTextListener {
                it.setSingleLine()
                it.filters = arrayOf<InputFilter>(LengthFilter(50))
            }
        }

        // Keeps the bound phone summary in sync with user info updates
        requireContext().registerReceiver(UserInfoReceiver, IntentFilter(EsConsts.BROADCAST_USER_INFO_UPDATED))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registerReceiver call made in onCreatePreferences.
        requireContext().unregisterReceiver(UserInfoReceiver)
    }

    private fun selectIconBySelectAlbum() {
        SelectPhotoLauncher.launch(Intent(Intent.ACTION_PICK).apply { type = "image/*" })
    }

    private fun selectIconByTakePhoto() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // request suspends until the user answers; the camera opens only if CAMERA is granted,
        // otherwise nothing happens.
        CoroutineScope(Dispatchers.Main).launch {
            request(*permissions).run {
                if (isGranted) {
                    capturePhotoLauncher.launch(uri)
                }
            }
        }
    }

    private fun saveHeadIcon(path: String) {
        lifecycleScope.launch {
            // Upload runs on IO; the code after it resumes on the main thread through
            // lifecycleScope.
            val res = withContext(Dispatchers.IO) {
                QhDataProvider.saveUserHeadIcon(File(path))
            }
            // Both the call's success flag and a true result are required; any other outcome
            // leaves the icon unchanged without notice.
            if (res.success && res.result == true) {
                FHeadIcon?.setHeadIconUrl(QhDataProvider.getFullHeadIcon(EsPreference.user))
                requireContext().sendBroadcast(Intent(EsConsts.BROADCAST_USER_HEADICON_CHANGED))
            }
        }
    }

    private fun saveUserInfo(key: String, value: String) {
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                QhDataProvider.saveUserInfo(key, value)
            }
            // Local key is derived from the remote key, e.g. "Nickname" becomes "user.nickname".
            if (res.success && res.code == 200 && res.result == true) {
                EsPreference.put("user.${key.lowercase()}", value)
                requireContext().ShowToast(getString(R.string.save_success))
                // This fragment's own UserInfoReceiver also receives this broadcast and refreshes
                // the bound-phone summary.
                requireActivity().sendBroadcast(Intent(EsConsts.BROADCAST_USER_INFO_UPDATED))
            }
        }
    }

    private val ThisPreferenceChangeListener = Preference.OnPreferenceChangeListener { p, o ->
        when(p.key) {
            "pref_nickname" -> saveUserInfo("Nickname", o as String)
            "pref_email" -> saveUserInfo("Email", o as String)
        }

        // Returning true lets the preference keep the new text at once, whatever the asynchronous
        // save later returns.
        true
    }

    // Receives the cropped image from UCrop
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful crop results are handled; other request codes reach super alone.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val resultUri = UCrop.getOutput(data!!)
            // When no file path can be resolved from the URI, the upload is skipped.
            QhUriUtils.getFilePathFromUri_OLD(requireContext(), resultUri)?.also {
                saveHeadIcon(it)
            }
        }
    }

    private val UserInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context?, intent: Intent) {
            when(intent.action) {
                EsConsts.BROADCAST_USER_INFO_UPDATED -> {
                    // Reads the phone from EsPreference at the moment the broadcast arrives, not
                    // from the earlier snapshot.
                    findPreference<Preference>("pref_bind_phone")?.summary = EsPreference.user.phone
                }
            }
        }
    }
}

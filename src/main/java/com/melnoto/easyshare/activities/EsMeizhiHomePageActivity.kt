/*
 * Shows a user's profile page, with a head icon, nickname, blurred cover, counters, a follow
 * button and, below them, a list fragment. Which fragment is used depends on whether the profiled
 * user is the signed-in one. InitActivity reads the user from the intent, binds the views, fetches
 * counters through loadUserInfo and wires follow and unFollow, whose results repaint the button
 * through setFollowState. Changing the cover goes through a camera capture or a gallery pick, then
 * a UCrop crop into crop_uri; onActivityResult receives the crop, saveUserCover uploads it and
 * initCover redraws it. Network work runs on Dispatchers.IO, and follow, unFollow, loadUserInfo
 * and saveUserCover call back only when the response reports success with a non-null result.
 */
package com.melnoto.easyshare.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import cc.shinichi.library.ImagePreview
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.classes.EsUserInfo
import com.melnoto.easyshare.common.EsImageOptions
import com.melnoto.easyshare.databinding.ActivityMeizhiHomepageBinding
import com.melnoto.easyshare.fragments.EsHomePageMyTabFragment
import com.melnoto.easyshare.fragments.EsHomePageOtherTabFragment
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.utils.QhUriUtils
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import com.yalantis.ucrop.UCrop
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xutils.x
import java.io.File
import zlc.season.permissionx.request

class EsMeizhiHomePageActivity: FyBaseActivity() {
    private lateinit var FBinding: ActivityMeizhiHomepageBinding
    private lateinit var FTabMyMeizhiListFragment: EsHomePageMyTabFragment
    private lateinit var FTabOtherMeizhiListFragment: EsHomePageOtherTabFragment

    /**
     * Backing value for the transparent-status getter and setter overrides; it starts as true.
     */
    private var TransparentStatus = true

    override fun getTransparentStatus() = TransparentStatus
    override fun setTransparentStatus(isTransparent: Boolean) {
        TransparentStatus = isTransparent
    }

    /**
     * FBinding is lateinit, so any view access made before this inflation throws.
     */
    override fun SetContentView() {
        FBinding = ActivityMeizhiHomepageBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)

        // The cast throws if the "user" extra is absent or is not an EsUser.
        val user = (intent.getSerializableExtra("user") as EsUser)

        x.image().bind(FBinding.headicon, QhDataProvider.getFullHeadIcon(user), EsImageOptions.roundUserHeadIconOptions)
        FBinding.headicon.setOnClickListener {
            ImagePreview.getInstance()
                .setContext(this)
                .setIndex(0)
                .setImage(QhDataProvider.getFullHeadIcon(user))
                .start()
        }
        FBinding.nickname.text = user.nickname
        FBinding.labelTitle.text = "${user.nickname}的主页"
        initCover(user)

        // The change-cover action is visible only when the profiled user's id equals the stored
        // user's id, so only owners can change their cover.
        FBinding.txtChangeCover.visibility = if (user.id == EsPreference.getUser().id) View.VISIBLE else View.GONE
        FBinding.txtChangeCover.setOnClickListener {
            // The index passed back matches the list order: 0 opens the camera and 1 opens the
            // album.
            QhDialogs.showBottomSheetItemsDialog(it.context, getString(R.string.select_photo), mutableListOf(getString(R.string.take_photo), getString(R.string.select_album))) { which->
                when(which) {
                    0 -> selectIconByTakePhoto()
                    1 -> selectIconBySelectAlbum()
                }
            }
        }

        // The counters and follow button fill in asynchronously. Until the info arrives, the
        // button keeps its layout default and its text stays unset.
        loadUserInfo(user.id) {
            FBinding.publishNum.text = it.works.toString()
            FBinding.fasionNum.text = it.fans.toString()
            FBinding.lookNum.text = it.totalreaded.toString()

            FBinding.btnFollow.visibility = if (EsPreference.getUser().id == user.id) View.GONE else View.VISIBLE
            setFollowState(it.isfollowed)
        }

        // Both fragments are created, but only the one chosen below is attached.
        FTabMyMeizhiListFragment = EsHomePageMyTabFragment()
        FTabOtherMeizhiListFragment = EsHomePageOtherTabFragment(user)

        FBinding.btnFollow.setOnClickListener {
            // Follow state is read back from the button's label, so it depends on setFollowState
            // having set the text. Unfollowing needs the dialog's positive button, while following
            // happens at once.
            if (FBinding.btnFollow.text == getString(R.string.follow))
                follow(user.id) {
                    setFollowState(true)
                }
            else
                QhDialogs.showOkCancelDialog(this@EsMeizhiHomePageActivity, getString(R.string.unfollow), getString(R.string.toast_unfollow)) { which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        unFollow(user.id) {
                            setFollowState(false)
                        }
                    }
                }
        }

        // Replaces whatever is in the fragment container with either the owner's list or the
        // other-user list for the same id check.
        supportFragmentManager.beginTransaction().let {
            it.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            it.replace(R.id.fragment, if (user.id == EsPreference.getUser().id) FTabMyMeizhiListFragment else FTabOtherMeizhiListFragment)
            it.commit()
        }

        FBinding.btnBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Gray background with the "followed" label when followed, otherwise blue with "follow".
     */
    private fun setFollowState(isFollowed: Boolean) {
        FBinding.btnFollow.setBackgroundResource(
                if (isFollowed)
                    com.melnoto.meizhi.R.drawable.button_corner_gray
                else
                    com.melnoto.meizhi.R.drawable.button_corner_blue
                )
        FBinding.btnFollow.text = getString(if (isFollowed) R.string.followed else R.string.follow)
        // Setting a background drawable can replace the view's padding with the drawable's own, so
        // uniform padding is applied again afterwards.
        val padding = resources.getDimensionPixelSize(com.melnoto.meizhi.R.dimen.padding_sm)
        FBinding.btnFollow.setPadding(padding, padding, padding, padding)
    }

    /**
     * Blurs the cover with radius 20 and sets it as the app bar's background through a custom
     * target rather than an ImageView.
     */
    private fun initCover(user: EsUser) {
        Glide.with(this)
                .load(QhDataProvider.getFullCover(user))
                .apply(RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation(20))))
                .into(object: SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        FBinding.appbar.background = resource
                    }
                })
    }

    /**
     * Picks any image type; SelectPhotoLauncher receives the result.
     */
    private fun selectIconBySelectAlbum() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        SelectPhotoLauncher.launch(intent)
    }

    /**
     * Asks for CAMERA at run time and starts the capture only if it is granted; a refusal does
     * nothing.
     */
    private fun selectIconByTakePhoto() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        CoroutineScope(Dispatchers.Main).launch {
            if (request(*permissions).isGranted()) {
                capturePhotoLauncher.launch(uri)
            }
        }
    }

    /**
     * The camera app writes into this FileProvider Uri, so each capture overwrites the same
     * photo.jpg in filesDir.
     */
    private val uri: Uri by lazy {
        QhUriUtils.GetUriForFileByFileProvider(this, File(filesDir, "photo.jpg"))
    }
    /**
     * A plain file Uri is used for the crop output, which also overwrites one fixed file.
     */
    private val crop_uri: Uri by lazy {
        Uri.fromFile(File(filesDir, "photo_crop.jpg"))
    }

    /**
     * Both launchers are registered during construction through property initializers, before the
     * activity starts, as the result API requires.
     */
    private val capturePhotoLauncher =
            registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
                if (success) {
                    // UCrop.start(this) launches for a result with UCrop.REQUEST_CROP, so the crop
                    // returns through onActivityResult rather than a launcher.
                    UCrop.of(uri, crop_uri).start(this)
                }
            }

    private val SelectPhotoLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    // The picked content Uri is cropped into the same crop_uri as camera photos.
                    UCrop.of(result.data!!.data!!, crop_uri).start(this)
                }
            }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful crop results are handled; any other request code is left to the
        // superclass.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val uri = UCrop.getOutput(data!!)
            // A Uri that cannot be mapped to a file path skips the upload silently.
            val filePath = QhUriUtils.getFilePathFromUri_OLD(this, uri)
            if (filePath != null)
                // The cover is redrawn from the stored user, not the intent's user. That only
                // matches because this path is reachable only on the owner's own page.
                saveUserCover(filePath) {
                    initCover(EsPreference.getUser())
                }
        }
    }

    /**
     * Uploads on IO and passes the Boolean result to the callback only when the call succeeded
     * with a non-null result, so the callback may still receive false.
     */
    private fun saveUserCover(filePath: String, callback: (Boolean)->Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val res = withContext(Dispatchers.IO) {
                QhDataProvider.saveUserCover(listOf(File(filePath)))
            }
            if (res.success && res.result != null) {
                callback(res.result!!)
            }
        }
    }

    /**
     * hasMore is currPage < pageCount - 1: with pageCount 3, currPage 0 gives true and currPage 2
     * gives false. On failure the callback gets an empty list and false.
     */
    private fun loadMeizhiList(page: Int, callback: (List<EsMeizhi>, Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val res = withContext(Dispatchers.IO) {
                QhDataProvider.listMyMeizhi("3", page)
            }
            if (res.success && res.result != null) {
                callback(res.result!!.data, res.result!!.currPage < res.result!!.pageCount - 1)
            } else
                callback(ArrayList(), false)
        }
    }

    /**
     * Uses lifecycleScope, so the request is cancelled when the activity is destroyed, unlike the
     * CoroutineScope(Dispatchers.Main) launches above.
     */
    private fun loadUserInfo(userId: String, callback: (EsUserInfo)->Unit) {
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                QhDataProvider.getUserInfo(userId)
            }
            if (res.success && res.result != null) {
                callback(res.result!!)
            }
        }
    }

    private fun follow(userId: String, callback: ()->Unit) {
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                QhDataProvider.follow(userId)
            }
            // The callback runs only when the server returns true, so a failed follow leaves the
            // button unchanged.
            if (res.success && res.result != null && res.result == true)
                callback()
        }
    }

    private fun unFollow(userId: String, callback: ()->Unit) {
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                QhDataProvider.unFollow(userId)
            }
            // Same rule as follow: the button switches back to "follow" only on a true result.
            if (res.success && res.result != null && res.result == true)
                callback()
        }
    }
}

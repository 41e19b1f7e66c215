/*
 * Gives the build, publish, homepage and profile tests shared steps that drive the app the way a
 * user or the system would. A per-test setup marks the policy agreed and makes FileProvider read
 * its roots again. Other steps make drafts on the server through QhDataProvider, write PNG
 * pictures, and answer the pickers and crop screen that an activity starts for a result. The UI
 * steps call idleFor after acting, so callers see the screen once it has settled. crop consumes
 * the next request started for a result, so it must come right after the pick that leads to
 * cropping.
 */
package com.melnoto.easyshare.build

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.list.getRecyclerView
import com.melnoto.easyshare.AppTestBase
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiBuildActivity
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Shared steps of the build/publish/homepage/profile tests. Setup goes through the app's own calls. */
abstract class BuildTestBase : AppTestBase() {
    @Before
    fun policyAgreedAndFileRootsReread() {
        EsPreference.agreePolicy = true
        // FileProvider keeps the roots it read once per process, but each test has its own
        // files folder; a device keeps one, so the roots are read afresh for each test.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    /** A draft of the logged-in user with a cover, as the build screen leaves it. */
    fun draft(title: String): EsMeizhi {
        // The !! makes a null answer from the server fail the test here rather than at some later
        // use.
        val m = api { QhDataProvider.createMeizhi(title, "", "$title 简介", "") }!!
        api { QhDataProvider.uploadMeizhiCover(m.id, listOf(image("c-$title.png"))) }
        // Reads the draft back from the status "0" list so the returned object carries the
        // server's fields, such as the cover just uploaded; first throws NoSuchElementException if
        // the draft isn't listed.
        return myMeizhi("0").first { it.id == m.id }
    }

    /**
     * Passes 0 as the second argument, so only what that one call returns is seen; the !! fails
     * the test on a null answer.
     */
    fun myMeizhi(status: String): List<EsMeizhi> = api { QhDataProvider.listMyMeizhi(status, 0) }!!.data

    /** A PNG picture the test writes (the gallery/camera picture a user would pick). */
    fun image(name: String, dir: File = app.cacheDir, rgb: Int = 0x3366cc): File {
        // A 40×30 picture in one colour; callers pass a different rgb when two pictures must have
        // different bytes, such as a new cover and an old one.
        val img = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 40) for (y in 0 until 30) img.setRGB(x, y, rgb)
        val f = File(dir, name)
        // The parent folder is made first, so a name with subfolders or a dir that doesn't exist
        // yet still gets written.
        f.parentFile?.mkdirs()
        ImageIO.write(img, "png", f)
        return f
    }

    /** Bytes the server serves at url (the image URLs the app loads). */
    fun download(url: String): ByteArray? = try {
        // Any IOException, such as the error status for a cover that hasn't been uploaded, becomes
        // null; tests read null as "no image there".
        java.net.URL(url).readBytes()
    } catch (e: java.io.IOException) {
        null
    }

    /** Answers the activity's last request for a result (a picker) with RESULT_OK and data. */
    fun answerPick(activity: Activity, data: Intent?, resultCode: Int = Activity.RESULT_OK): Intent {
        // Consumes the pending request, so a second call sees the request after it; fails with an
        // AssertionError when the activity started none.
        val req = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("no picker started")
        // The result is delivered against the request's own intent, which is how the shadow
        // matches it to the original request code.
        shadowOf(activity).receiveResult(req.intent, resultCode, data)
        idleFor(10)
        return req.intent
    }

    fun fileUri(f: File): Uri = Uri.fromFile(f)

    /** Taps an item of the last bottom-sheet list (QhDialogs.showBottomSheetItemsDialog). */
    fun pickSheetItem(text: String) {
        idleFor(10)
        val rv = latestDialog().getRecyclerView()
        val row = rows(rv).first { it.texts().contains(text) }
        row.performClick()
        idleFor(10)
    }

    fun assertShown(expected: String) = assertEquals(expected, toast())

    /** The build screen as the build menu, a draft row or an Edit menu opens it. */
    fun openBuild(type: Int, meizhi: EsMeizhi? = null): EsMeizhiBuildActivity {
        val intent = Intent(app, EsMeizhiBuildActivity::class.java).putExtra("type", type)
            .putExtra("title", if (meizhi == null) "新建" else "编辑作品")
        if (meizhi != null) intent.putExtra("meizhi", meizhi)
        // setup runs the activity through create, start and resume, so the screen is live when it
        // is returned.
        return Robolectric.buildActivity(EsMeizhiBuildActivity::class.java, intent).setup().get().also { idleFor(10) }
    }

    /** The main screen on its Mine tab. */
    fun openMine(): EsMainActivity {
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        // Idles before and after the tab tap so that the main screen's startup work and then the
        // Mine tab's own loading can finish.
        idleFor(100)
        main.click(R.id.navi_mine)
        idleFor(100)
        return main
    }

    /** Taps a panel of one of Mine's sections (their panels share ids across sections). */
    fun EsMainActivity.tapMine(section: Int, panel: Int) {
        // Looks up the panel inside its section first, because the same panel id appears in every
        // section and a plain findViewById would find the first one.
        findViewById<View>(section).findViewById<View>(panel).performClick()
        idleFor(10)
    }

    /** Runs the crop screen the activity opened and hands its result back; gives the cropped file. */
    fun crop(from: Activity): File {
        val req = shadowOf(from).nextStartedActivityForResult
        // Fails unless the pending request is for UCropActivity, so crop can only follow a pick
        // that leads to cropping.
        assertEquals(UCropActivity::class.java.name, req.intent.component?.className)
        val crop = Robolectric.buildActivity(UCropActivity::class.java, req.intent).setup().get()
        // The crop screen ends with RESULT_OK right after setup, so it needs no user step; its
        // result is then handed back by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        shadowOf(from).receiveResult(req.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        idleFor(10)
        val out = File(from.filesDir, "photo_crop.jpg")
        // Asserts that photo_crop.jpg in filesDir exists and is not empty; a file that was created
        // but never written fails here.
        assertNotNull(out.takeIf { it.length() > 0 })
        return out
    }
}

/*
 * Checks the private link list. Of two published works, only the one published with type 1 may
 * appear, and its row menu must offer preview, copy link, share and delete in that order. Preview
 * must start the viewer with that work. Copy must put the share link built from its id on the
 * clipboard and show a toast. Share must report that the needed app is absent. A confirmed delete
 * must empty both the list and the server's "4" list, while the public work stays in "3".
 */
package com.melnoto.easyshare.build

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.activities.EsMyPrivatePublishListActivity
import com.melnoto.easyshare.classes.EsMeizhi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PrivateLinkListTest : BuildTestBase() {

    @Test
    fun privateLinkMenuPreviewsCopiesSharesAndDeletes() {
        account("maker")
        // A public work is published alongside; its absence from the screen shows that the list
        // keeps only private links.
        publish("公开作品", "解决方案")
        val link = publish("内部方案", "解决方案", type = 1)
        val main = openMine()
        main.tapMine(R.id.include_meizhi, R.id.pnl_link_manage)
        val links = followStarted(main, EsMyPrivatePublishListActivity::class.java)
        val list = links.findViewById<RecyclerView>(R.id.meizhi_list)
        // Only the type 1 work is expected, so waiting for exactly one row also proves the filter.
        waitUntil("links") { rows(list).size == 1 }
        assertEquals("内部方案", rows(list)[0].text(R.id.title))

        fun menu(option: String) {
            rows(list)[0].findViewById<View>(R.id.menu).performClick()
            assertEquals(listOf("预览", "复制链接", "分享", "删除"), popupOptions())
            pickPopup(option)
        }
        menu("预览")
        val view = shadowOf(links).nextStartedActivity
        assertEquals(EsMeizhiViewActivity::class.java.name, view.component?.className)
        assertEquals(link.id, (view.getSerializableExtra("meizhi") as EsMeizhi).id)

        menu("复制链接")
        // The clip is read back through the system clipboard service, so the test sees the text
        // just as another app would.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The link is the server's share path followed by the work's id.
        assertEquals("http://127.0.0.1:18080/Meizhi/share/${link.id}", clip.getItemAt(0).text.toString())
        assertShown("已复制到剪贴板")

        // No WeChat on this device: sharing says so.
        menu("分享")
        waitToast("未安装微信")

        menu("删除")
        confirm()
        waitUntil("row removed") { rows(list).isEmpty() }
        // After the delete, the "4" list is empty while the public work still counts in the "3"
        // list.
        assertTrue(myMeizhi("4").isEmpty())
        assertEquals(1, myMeizhi("3").size)
    }
}

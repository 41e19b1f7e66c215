/*
 * Adds the received album item to the activity's album list, tagged with this meizhi's place in
 * the album.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.classes.EsAlbumInfo
import com.melnoto.easyshare.classes.EsMeizhi

internal class AlbumInfoCallback(
    private val meizhi: EsMeizhi,
    private val activity: EsMeizhiViewActivity
) : (EsAlbumInfo) -> Unit {
    override fun invoke(info: EsAlbumInfo) {
        // The position is one-based: index 2 in a list of 5 ids gives "3 / 5", and an id that
        // isn't in the list gives 0.
        val position = info.mzIds!!.indexOf(meizhi.id) + 1
        val tag = "$position / ${info.mzIds!!.size}"
        activity.FAlbumAdapter.addData(info.info!!.also { item -> item.tag = tag })
        activity.FAlbumAdapter.notifyDataSetChanged()
    }
}

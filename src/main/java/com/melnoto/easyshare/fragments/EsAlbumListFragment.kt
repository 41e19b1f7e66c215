/*
 * Shows a list of albums, either the current account's or those of the user whose id was passed
 * in. onCreateView sets up the list and its adapter, then starts one of two loaders. Each loader
 * fetches the albums off the main thread and hands them back on the main thread, where they are
 * appended to the adapter. Tapping an album opens that album's meizhi list.
 */
package com.melnoto.easyshare.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsAlbumAdapter
import com.melnoto.easyshare.classes.EsAlbum
import com.melnoto.easyshare.databinding.FragmentAlbumListBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider

import com.chad.library.adapter.base.animation.SlideInBottomAnimation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsAlbumListFragment(userid: String? = null): Fragment() {
    // The user id is kept in the arguments, which the system gives back when it re-creates the fragment.
    init { arguments = Bundle().apply { putString("userid", userid) } }
    val userid get() = arguments?.getString("userid")
    private lateinit var FBinding: FragmentAlbumListBinding
    private lateinit var FAlbumAdapter: EsAlbumAdapter
    var FPage = 0

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        FBinding = FragmentAlbumListBinding.inflate(inflater, container, false)
        FAlbumAdapter = EsAlbumAdapter()
        FBinding.meizhiList.adapter = FAlbumAdapter
        FBinding.meizhiList.layoutManager = LinearLayoutManager(requireContext())
        FAlbumAdapter.setEmptyView(R.layout.view_empty_product)
        // The click index i indexes the adapter's data, so it picks the album that was tapped.
        FAlbumAdapter.setOnItemClickListener { adapter, view, i ->
            val album = (adapter as EsAlbumAdapter).data[i]
            EsActivityLauncher.showMeizhiListOfAlbum(requireContext(), album)
        }
        FAlbumAdapter.adapterAnimation = SlideInBottomAnimation()
        // With no user id given, the current account's albums are loaded; otherwise the albums of
        // that user are loaded.
        if (userid.isNullOrEmpty()) {
            loadMyAlbums {
                // Albums are appended to whatever the adapter already holds, then the whole list
                // is refreshed.
                FAlbumAdapter.data.addAll(it)
                FAlbumAdapter.notifyDataSetChanged()
            }
        } else {
            // The !! cannot fail, because this branch is reached only when userid is neither null
            // nor empty.
            loadUserAlbums(userid!!) {
                FAlbumAdapter.data.addAll(it)
                FAlbumAdapter.notifyDataSetChanged()
            }
        }

        return FBinding.root
    }

    private fun loadMyAlbums(callback: (List<EsAlbum>) -> Unit) {
        // The coroutine runs on Main, so the callback can touch the adapter; only the provider
        // call moves to IO.
        CoroutineScope(Dispatchers.Main).launch {
            val albumOpResult = withContext(Dispatchers.IO) {
                QhDataProvider.listMyAlbums()
            }
            val albums = albumOpResult.result

            // A load counts only if it succeeded and returned a result; otherwise the callback
            // gets an empty list, so nothing is added.
            if (albumOpResult.success && albums != null) {
                callback.invoke(albums)
                // FPage counts successful loads and goes up only after the callback has added the
                // albums.
                FPage += 1
            } else {
                callback.invoke(listOf())
            }
        }
    }

    /**
     * Follows the same flow as loadMyAlbums, but asks for the albums of the given user id.
     */
    private fun loadUserAlbums(userid: String, callback: (List<EsAlbum>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val albumOpResult = withContext(Dispatchers.IO) {
                QhDataProvider.listUserAlbums(userid)
            }
            val albums = albumOpResult.result

            if (albumOpResult.success && albums != null) {
                callback.invoke(albums)
                FPage += 1
            } else {
                callback.invoke(listOf())
            }
        }
    }
}

package com.melnoto.easyshare.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melnoto.easyshare.databinding.FragmentBuildFromFileBinding

/**
 * A new meizhi with no source document: the form of building from a file, without its file list.
 */
class EsBuildFragment: EsBuildFromFileFragment() {
    private lateinit var FBinding: FragmentBuildFromFileBinding

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        FBinding = FragmentBuildFromFileBinding.bind(super.onCreateView(inflater, container, savedInstanceState))
        FBinding.pnlSelectFile.visibility = View.GONE
        FBinding.fileList.visibility = View.GONE
        return FBinding.root
    }
}

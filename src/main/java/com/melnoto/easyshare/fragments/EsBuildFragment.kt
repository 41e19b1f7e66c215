package com.melnoto.easyshare.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melnoto.easyshare.databinding.FragmentBuildBinding

class EsBuildFragment: Fragment() {
    private lateinit var FBinding: FragmentBuildBinding

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Passing false leaves attaching the returned root to the fragment manager, which adds it
        // to container.
        FBinding = FragmentBuildBinding.inflate(inflater, container, false)
        return FBinding.root
    }
}

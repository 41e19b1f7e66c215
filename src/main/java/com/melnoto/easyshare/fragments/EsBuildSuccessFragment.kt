/*
 * Shows a build-success screen whose single OK button finishes the host activity, so the screen
 * closes along with that activity.
 */
package com.melnoto.easyshare.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melnoto.easyshare.databinding.FragmentBuildSuccessBinding

class EsBuildSuccessFragment : Fragment() {
    private lateinit var FBinding: FragmentBuildSuccessBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FBinding = FragmentBuildSuccessBinding.inflate(inflater, container, false)
        FBinding.btnOk.setOnClickListener {
            // requireActivity throws if the click arrives while the fragment is detached.
            requireActivity().finish()
        }
        return FBinding.root
    }


}

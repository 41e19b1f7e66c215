/*
 * Base fragment that inflates fragmentLayoutId once and keeps the root view for the fragment's
 * lifetime. InitView runs only on the first inflation, while ShowView runs on every onCreateView
 * call, so one-time setup and per-display refresh stay separate.
 */
package com.galvotec.fycommon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class FyBaseFragment : Fragment() {
    protected var FRootView: View? = null
    private var mToast: Toast? = null

    @Suppress("UNCHECKED_CAST")
    protected fun <T : View> findViewById(id: Int): T? = FRootView?.findViewById(id) as? T


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // When the view is created again, for example on return from the back stack, the stored
        // root is reused and InitView is not repeated.
        if (FRootView == null) {
            FRootView = inflater.inflate(fragmentLayoutId, container, false)
            InitView(FRootView!!)
        }
        ShowView(FRootView!!)
        return FRootView!!
    }

    protected open fun InitView(view: View) {}
    protected open fun ShowView(view: View) {}

    fun ShowToast(content: String) {
        mToast?.cancel()
        // requireContext throws if the fragment is not attached, so call this only while attached.
        mToast = Toast.makeText(requireContext(), content, Toast.LENGTH_SHORT).apply { show() }
    }


    fun ShowToast(resid: Int) {
        mToast?.cancel()
        mToast = Toast.makeText(requireContext(), resid, Toast.LENGTH_SHORT).apply { show() }
    }

    @get:LayoutRes
    abstract val fragmentLayoutId: Int
}

/*
 * Feeds a ViewPager2 from a fixed array of fragments. The pager can be hosted by an activity or by
 * a parent fragment.
 */
package com.melnoto.easyshare.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

open class EsViewPager2Adapter : FragmentStateAdapter {

    private val FFragments: Array<Fragment>

    constructor(activity: FragmentActivity, frags: Array<Fragment>) : super(activity) {
        FFragments = frags
    }

    constructor(fragment: Fragment, frags: Array<Fragment>) : super(fragment) {
        FFragments = frags
    }

    override fun getItemCount(): Int {
        return FFragments.size
    }

    /**
     * Returns the same fragment instance from the array for a given position on every call,
     * instead of creating a new one.
     */
    override fun createFragment(position: Int): Fragment {
        return FFragments[position]
    }
}

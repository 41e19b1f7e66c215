/*
 * Backs a ViewPager2 with a fixed array of fragments that already exist. It can be built from
 * either an activity or a parent fragment. The page count is the array size, and each page is the
 * array element at its position.
 */
package com.galvotec.fycommon.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.galvotec.fycommon.FyBaseFragment

open class CommonViewPager2Adapter : FragmentStateAdapter {

    private val FFragments: Array<FyBaseFragment>

    constructor(activity: FragmentActivity, frags: Array<FyBaseFragment>) : super(activity) {
        this.FFragments = frags
    }

    constructor(fragment: Fragment, frags: Array<FyBaseFragment>) : super(fragment) {
        this.FFragments = frags
    }

    override fun getItemCount(): Int =  this.FFragments.size

    /**
     * Returns the instance stored in the array. A position outside 0 until size throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment = this.FFragments[position]
}

/*
 * Supplies ViewPager2 with one MyLabelListFragment page per SavedFilesType value, in enum order.
 * Every page shares the same listener.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType

class MyLabelPagerAdapter(
        fragment: Fragment,
        val listener: MyLabelListFragment.MyLabelListFragmentListener
        ) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = SavedFilesType.values().size

    override fun createFragment(position: Int): Fragment {
        val fragment = MyLabelListFragment()
        fragment.myLabelListFragmentListener = listener
        // The page index selects the enum constant directly, so page order follows the declaration
        // order of SavedFilesType.
        fragment.fragmentSavedType = SavedFilesType.values()[position]
        return fragment
    }
}

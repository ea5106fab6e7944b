/*
 * Runs a pager of welcome pages, then lets the user navigate either to printer selection or to the
 * initial printer screen. initData must run before setUpView, because the indicator count and the
 * adapter take itemList's size and entries. updateView runs on resume and on each page change:
 * earlier pages show skip and next, and only the last page shows the final buttons. A back press
 * moves the task to the background instead of leaving this screen.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentWelcomeBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region

class WelcomeFragment : Fragment(), FragmentExtension {
    private var fragmentWelcomeBinding: FragmentWelcomeBinding? = null
    /**
     * Stays empty until initData fills it, and stays empty if no context is attached then.
     */
    private var itemList: ArrayList<WelcomeInfo> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        fragmentWelcomeBinding = FragmentWelcomeBinding.inflate(inflater, container, false)
        return fragmentWelcomeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        setUpView()
        // The callback is tied to viewLifecycleOwner, so it is removed with the view and added
        // again on each view creation.
        activity?.let { hostActivity ->
            hostActivity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, true
            ) {
                activity?.moveTaskToBack(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateView()
    }

    //region Private Methods
    private fun setUpView() {
        // The indicator count is taken from itemList, so initData must already have run.
        fragmentWelcomeBinding?.tipsIndicator?.mIndicatorItemCount = itemList.size
        val adapter = WelcomeViewPageAdapter(itemList)
        fragmentWelcomeBinding?.viewPager?.adapter = adapter
        fragmentWelcomeBinding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Reads currentItem instead of the position argument before redrawing the
                // indicator.
                fragmentWelcomeBinding?.viewPager?.currentItem?.let {
                    fragmentWelcomeBinding?.tipsIndicator?.mCurrentSelectedPosition = it
                }
                fragmentWelcomeBinding?.tipsIndicator?.postInvalidate()
                updateView()
            }
        })
        fragmentWelcomeBinding?.skipTextView?.apply {
            // Sets the starting state, and updateView in onResume sets it again.
            visibility = if (isLastPage()) View.GONE else View.VISIBLE
            setOnClickListener {
                // With four pages this jumps straight to index 3, the last page.
                fragmentWelcomeBinding?.viewPager?.currentItem = itemList.size - 1
            }
        }

        fragmentWelcomeBinding?.nextButton?.setOnClickListener {
            fragmentWelcomeBinding?.viewPager?.let { viewPager->
                val index = viewPager.currentItem + 1
                viewPager.currentItem = index
            }
        }

        fragmentWelcomeBinding?.connectLaterButton?.setOnClickListener {
            val directions = WelcomeFragmentDirections.toInitialPrinter()
            safeNavigate(directions)
        }

        fragmentWelcomeBinding?.connectNowButton?.setOnClickListener {
            val directions = WelcomeFragmentDirections.toPrinterSelect()
            safeNavigate(directions)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentWelcomeBinding = null
    }

    private fun isLastPage(): Boolean {
        // With an empty itemList this compares against -1 and gives false.
        return fragmentWelcomeBinding?.viewPager?.currentItem == (itemList.size - 1)
    }

    private fun updateView() {
        // On page 3 of four, the final layout is shown while skip and next are hidden.
        val shouldShow  = isLastPage()
        fragmentWelcomeBinding?.skipTextView?.visibility = if (shouldShow) View.GONE else View.VISIBLE
        fragmentWelcomeBinding?.finalButtonLayout?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        fragmentWelcomeBinding?.nextButton?.visibility = if (shouldShow) View.GONE else View.VISIBLE
    }

    private fun initData() {
        val context = context ?: return

        // True only when the region name is China's. A null or unknown name gives false instead of
        // throwing from valueOf.
        val isChina = AppPreferences.AppInfo.currentRegionName?.let { regionName ->
            runCatching {
                Region.valueOf(regionName) == Region.CN
            }.getOrDefault(false)
        } ?: false
        // Titles come from string resources, so this list depends on the context checked above.
        itemList = arrayListOf(
            WelcomeInfo(title = context.getString(R.string.welcome_1), imageId = R.drawable.welcome_1),
            WelcomeInfo(title = context.getString(R.string.welcome_2), imageId = R.drawable.welcome_2),
            WelcomeInfo(title = context.getString(R.string.welcome_3), imageId = R.drawable.welcome_3),
            WelcomeInfo(
                title = if (isChina) {
                    // Only in the China region does the fourth page add welcome_5 on a new line
                    // after welcome_4.
                    context.getString(R.string.welcome_4) + "\n" +
                        context.getString(R.string.welcome_5)
                } else {
                    context.getString(R.string.welcome_4)
                },
                R.drawable.welcome_4,
            )
        )
    }
    //endregion
}

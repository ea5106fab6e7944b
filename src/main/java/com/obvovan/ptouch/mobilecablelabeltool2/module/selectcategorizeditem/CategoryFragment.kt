/*
 * Shows one category's items in a GridView and reports taps to its parent fragment. newInstance
 * puts the item list and the item type into the arguments bundle. onCreateView reads them back,
 * sizes the grid columns from the screen width and attaches the adapter. Taps on disabled items
 * are ignored, and enabled ones reach the parent only if it implements
 * CategoryFragmentEventListener. On each resume, after a short delay, the grid scrolls to the
 * first selected item when that item lies outside the visible range.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartSelectClipartGridViewBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BundleExtension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CategoryFragment : Fragment(), BundleExtension {

    /** GridView表示情報*/
    private var categoryItemDataList: ArrayList<CategorizedItemData> = arrayListOf()
    private var partSelectClipartGridViewBinding: PartSelectClipartGridViewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fragment引数情報からデータを取得
        val bundle = arguments
        @Suppress("UNCHECKED_CAST")
        categoryItemDataList = bundle?.getSerializableOfOS(CATEGORY_DATA_KEY, ArrayList::class.java) as? ArrayList<CategorizedItemData> ?: arrayListOf()
        val categorizedItemType = bundle?.getSerializableOfOS(CATEGORIZED_ITEM_TYPE_KEY, CategorizedItemType::class.java) as? CategorizedItemType ?: CategorizedItemType.ClipArt

        // DataBinding設定
        partSelectClipartGridViewBinding = PartSelectClipartGridViewBinding.inflate(inflater, container, false)

        val view = partSelectClipartGridViewBinding!!.root
        // The column width comes from the item type's cellSize, computed from the screen width in
        // pixels.
        partSelectClipartGridViewBinding!!.gridView.columnWidth =
        categorizedItemType.cellSize(view.resources.displayMetrics.widthPixels).width()
        partSelectClipartGridViewBinding!!.gridView.adapter = CategorizedItemSelectGridViewAdapter(
            view.context,
                categorizedItemType,
            categoryItemDataList,
        )
        partSelectClipartGridViewBinding!!.gridView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val data = partSelectClipartGridViewBinding?.gridView?.adapter?.getItem(position) as? CategorizedItemData
                    ?: return@OnItemClickListener
                if (!data.enable) {
                    return@OnItemClickListener
                }
                // Nothing happens when the hosting fragment does not implement the listener.
                val listener = parentFragment as? CategoryFragmentEventListener
                listener?.onSelectItem(data)
            }
        return view
    }

    override fun onResume() {
        super.onResume()
        // This scope is created fresh and is not tied to the view lifecycle, so
        // scrollToSelectedItem checks isVisible again before it touches the grid.
        CoroutineScope(Dispatchers.Main).launch {
            // 少し待ってから選択位置へスクロールする
            delay(VISIBLE_POSITION_DELAY)
            scrollToSelectedItem()
        }
    }

    private fun scrollToSelectedItem() {
        if (!isVisible) {
            return
        }
        val selectedPosition = categoryItemDataList.indexOfFirst { it.isSelected }

        if (selectedPosition < 0) {
            // 範囲外チェック
            return
        }

        partSelectClipartGridViewBinding?.gridView?.apply {
            val firstVisiblePosition = this.firstVisiblePosition
            val lastVisiblePosition = this.lastVisiblePosition
            // With no children laid out, lastVisiblePosition falls below firstVisiblePosition, so
            // nothing is scrolled.
            if (lastVisiblePosition <= firstVisiblePosition) {
                // 表示がされていない場合はスキップ
                return
            }

            // The range excludes lastVisiblePosition, so selecting the last visible item also
            // calls setSelection. For example, with visible positions 0 to 11, a selection at 11
            // scrolls and a selection at 5 does not.
            if (selectedPosition !in firstVisiblePosition until lastVisiblePosition) {
                this.setSelection(selectedPosition)
            }
        }
    }

    companion object {
        private const val CATEGORY_DATA_KEY = "CategoryDataKey"
        private const val CATEGORIZED_ITEM_TYPE_KEY = "CategorizedItemTypeKey"
        /**
         * Milliseconds to wait in onResume before scrolling.
         */
        private const val VISIBLE_POSITION_DELAY = 50L

        fun newInstance(categoryData: CategoryData, type: CategorizedItemType): CategoryFragment {
            val fragment = CategoryFragment()
            fragment.arguments = bundleOf(
                CATEGORY_DATA_KEY to categoryData.itemList,
                CATEGORIZED_ITEM_TYPE_KEY to type
            )
            return fragment
        }
    }
}

/*
 * Shows a full-screen dialog where the user can reorder template categories by dragging and switch
 * each one on or off. On view creation it copies the stored category list into
 * temporalDisplayData, which the adapter displays and the drag callback reorders in place.
 * Checkbox states live in the row views and are copied back into the items by updateEditedStates.
 * This happens before any banner-driven rebind and when done is tapped. On done, the edited list
 * is written to the activity-scoped view model's data and passed to the presenter.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogEditTemplateListBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences

class EditTemplateCategoryFragment : DialogFragment(),
    EditTemplateCategoryContracts.PresentionCallback,
    EditTemplateCategoryListAdapter.EditTemplateCategoryListDragEventListener,
    ViewExtension {

    private var dialogEditTemplateListBinding: DialogEditTemplateListBinding? = null
    /**
     * The presenter is scoped to this fragment, so it outlives a configuration change;
     * onViewCreated checks whether it still holds an interaction.
     */
    override val presenter: EditTemplateCategoryContracts.Presention by viewModels<EditTemplateCategoryPresenter>()

    // 編集項目配列
    private lateinit var temporalDisplayData: MutableList<DisplayTemplateCategoryEntity>
    private lateinit var editTemplateCategoryItemTouchHelper: ItemTouchHelper
    private lateinit var editTemplateCategoryListAdapter: EditTemplateCategoryListAdapter
    /**
     * Only vertical drags are accepted; the swipe directions are 0, so onSwiped has nothing to
     * handle.
     */
    private val itemTouchHelperCallback =
        object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPos = viewHolder.adapterPosition
                val toPos = target.adapterPosition
                // Moves the item in the backing list before notifying the adapter, so the data and
                // the rows stay in the same order. For example, [A,B,C] moved from 0 to 2 gives
                // removeAt(0)=A, leaving [B,C], then add(2,A) gives [B,C,A].
                temporalDisplayData.add(toPos, temporalDisplayData.removeAt(fromPos))
                editTemplateCategoryListAdapter.notifyItemMoved(fromPos, toPos)
                // Returning true tells ItemTouchHelper that the move was applied, so the drag
                // continues from the new position.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // not use
            }
        }

    // ViewModel
    private val displayTemplateCategoryViewModel: DisplayTemplateCategoryViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullscreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Passes false for attachToParent because the fragment manager adds the returned view to
        // the container.
        dialogEditTemplateListBinding = DialogEditTemplateListBinding.inflate(inflater, container, false)

        activity?.also { ownerActivity ->
            dialogEditTemplateListBinding?.root?.also { rootView ->
                // 横圧縮しない
                rootView.fitWindowSize(ownerActivity)
            }
        }

        return dialogEditTemplateListBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a first creation, and a presenter without interaction one new since
        // the process was restarted. Otherwise the module is reassembled after recreation.
        if (savedInstanceState == null || presenter.interaction == null) {
            EditTemplateCategoryRouter.assembleModule(this)
        } else {
            EditTemplateCategoryRouter.reassembleModule(this)
        }

        // 編集用データを作成
        temporalDisplayData = AppPreferences.EditTemplateCategory.CategoryListState.value.toMutableList()

        // Setup adapter
        editTemplateCategoryListAdapter = EditTemplateCategoryListAdapter().apply {
            listener = this@EditTemplateCategoryFragment
            submitList(temporalDisplayData)
        }

        // ドラッグ＆ドロップ準備
        editTemplateCategoryItemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)

        // Setup RecyclerView
        dialogEditTemplateListBinding?.recyclerView?.apply {
            // The list's size does not depend on its content, so RecyclerView can skip
            // re-measuring when items change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = editTemplateCategoryListAdapter
            // Attaching the touch helper is what makes dragDidStart able to start drags on this
            // list.
            editTemplateCategoryItemTouchHelper.attachToRecyclerView(this)
        }

        // LiveDataを監視
        with(displayTemplateCategoryViewModel) {
            // Before notifyDataSetChanged rebinds every row, the on-screen checkbox values are
            // copied into the items. This keeps the user's current ticks from being replaced by
            // older item values.
            bannerURL.observe(viewLifecycleOwner, Observer{
                // 表示中のデータを編集中のデータと合わせてから更新
                updateEditedStates()
                // 自身が持っているAdapterに値を設定する
                editTemplateCategoryListAdapter.bannerURL = it
                editTemplateCategoryListAdapter.notifyDataSetChanged()
            })

            // Same order as for bannerURL: copy the checkbox states first, then give the adapter
            // the new banner contents and rebind.
            bannerContents.observe(viewLifecycleOwner, Observer{
                // 表示中のデータを編集中のデータと合わせてから更新
                updateEditedStates()
                // 自身が持っているAdapterに値を設定する
                editTemplateCategoryListAdapter.bannerContents = it
                editTemplateCategoryListAdapter.notifyDataSetChanged()
            })
        }
        setupListeners()

        // Called last, after the module is assembled and the views, observers and listeners are
        // ready.
        presenter.onCreate()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    private fun setupListeners() {
        // The navigation button cancels without copying any edits to the view model.
        dialogEditTemplateListBinding?.toolbar?.setNavigationOnClickListener {
            presenter.cancelButtonDidTap()
        }
        // Done first writes the edited list to the view model, then passes that same list to the
        // presenter.
        dialogEditTemplateListBinding?.doneButton?.setOnClickListener {
            // 編集中のデータを表示中のデータへ反映
            applyEditedStates()
            // The same list that was just set on the ViewModel is handed to the presenter.
            presenter.doneButtonDidTap(temporalDisplayData)
        }
    }

    /**
     * 編集中のデータを元に状態を更新
     *
     * テンプレートカテゴリ情報として表示中のデータをそのINDEXで一方的に編集中のデータへ適用する
     */
    private fun updateEditedStates() {

        // Only bound rows have a view holder; rows scrolled off screen keep the value the adapter
        // stored in their item when their checkbox changed.
        temporalDisplayData.forEachIndexed{ index, templateCategoryEntity ->

            dialogEditTemplateListBinding?.recyclerView?.findViewHolderForAdapterPosition(index).also {
                (it as? EditTemplateCategoryListAdapter.ViewHolder)?.also { vh ->
                    templateCategoryEntity.isAvailable = vh.checkBox.isChecked
                } ?: run {
                    (it as? EditTemplateCategoryListAdapter.BannerViewHolder)?.also { bvh ->
                        templateCategoryEntity.isAvailable = bvh.checkBox.isChecked
                    }
                }
            }
        }

    }

    /**
     * 編集中のデータによる表示中のデータの上書き
     *
     * 編集項目をテンプレートカテゴリ情報に適用する
     */
    private fun applyEditedStates() {

        // 表示中のデータを編集中のデータと合わせてから更新
        updateEditedStates()

        // 編集中のデータを表示情報に上書きする
        displayTemplateCategoryViewModel.data.value = temporalDisplayData

    }

    /**
     * ドラッグ操作による表示順変更
     */
    override fun dragDidStart(viewHolder: RecyclerView.ViewHolder) {
        // The adapter calls this from its drag handle. ItemTouchHelper then follows the drag and
        // calls onMove for each position the row crosses.
        editTemplateCategoryItemTouchHelper.startDrag(viewHolder)
        // Marks the row as pressed so it looks active while being dragged.
        viewHolder.itemView.isPressed = true
    }

    override fun dragDidEnd(viewHolder: RecyclerView.ViewHolder) {
        // Clears the pressed look that dragDidStart set.
        viewHolder.itemView.isPressed = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released while the fragment itself may live on. Every access uses ?., so
        // later calls do nothing instead of touching a destroyed view.
        dialogEditTemplateListBinding = null
    }

}

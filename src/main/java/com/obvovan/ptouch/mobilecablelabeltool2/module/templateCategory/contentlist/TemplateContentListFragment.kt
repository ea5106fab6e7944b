/*
 * Shows one pager page listing the templates of a sub-category and opens the editor when one is
 * tapped. The arguments from newInstance supply the page position, category name, sub-category and
 * a refresh flag. The position keys the presenter and the list ViewModel in the parent fragment's
 * ViewModelStore, so both outlive a recreated page. The fetched list lives in the ViewModel and
 * reaches the adapter through LiveData, so a restored page shows the kept list without loading
 * again. A tap sets isOpeningTemplate, and templateDidFetch clears it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentTemplateContentListBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BundleExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory.SubCategory

/**
 * テンプレートコンテンツ一覧を表示する画面
 */
internal class TemplateContentListFragment : Fragment(),
    TemplateContentListContracts.PresentionCallback, BundleExtension {

    /** テンプレートを開いている最中か. 連打防止用変数 */
    private var isOpeningTemplate = false

    /** アダプタ更新要求フラグ */
    private var shouldUpdateTemplateList = false

    /** サブカテゴリ */
    var subCategory: SubCategory? = null

    /** アダプタ */
    private lateinit var templateContentListAdapter: TemplateContentListAdapter

    /** プレゼンタ */
    override val presenter: TemplateContentListContracts.Presention by lazy {
        // The store belongs to the parent fragment and the key carries position, so each page gets
        // its own presenter that lives on across view recreation. Because this is lazy, position
        // must already be read from the arguments before first use, or the key ends in -1.
        ViewModelProvider(requireParentFragment()).get(
            "TemplateContentListPresenter$position",
            TemplateContentListPresenter::class.java
        )
    }

    /** 画面情報用ViewModel */
    private val templateContentListViewModel: TemplateContentListViewModel by lazy {
        // Uses the same parent-scoped store and position suffix as the presenter, so a restored
        // page finds the template list it had already fetched.
        ViewModelProvider(requireParentFragment()).get(
            "templateContentListViewModel$position",
            TemplateContentListViewModel::class.java
        )
    }

    /** ViewPagerのポジション */
    var position: Int = -1

    /** 画面のバインディング */
    private var fragmentTemplateContentListBinding: FragmentTemplateContentListBinding? = null

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned with a theme wrapper, so the layout's views resolve their
        // attributes from AppTheme_FullscreenDialog, whatever the host theme is.
        fragmentTemplateContentListBinding = FragmentTemplateContentListBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    activity,
                    R.style.AppTheme_FullscreenDialog
                )
            ),
            container,
            false
        )
        return fragmentTemplateContentListBinding?.root
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before anything touches presenter or templateContentListViewModel, so their
        // lazy keys get the real page position.
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent.
            position = it.getInt(POSITION_KEY)
            subCategory = it.getSerializableOfOS(
                SUBCATEGORY_KEY,
                SubCategory::class.java
            ) as? SubCategory
            shouldUpdateTemplateList = it.getBoolean(SHOULD_UPDATE_TEMPLATE_LIST_KEY, false)
        }

        // On a fresh start, or with a presenter new since the process was restarted, a new
        // interactor and router are wired. After restore the presenter already holds them, so
        // only the references to the new fragment instance are replaced.
        if (savedInstanceState == null || presenter.interaction == null) {
            TemplateContentListRouter.assembleModule(this)
        } else {
            TemplateContentListRouter.reassembleModule(this)
        }

        if (shouldUpdateTemplateList) {
            // Clearing the kept list makes isFetched false further down, so the page loads again
            // even when the ViewModel already held data. For example, true here gives an empty
            // list, then isFetched is false, then presenter.onCreate runs.
            templateContentListViewModel.templateList.value = emptyList()
            shouldUpdateTemplateList = false
        }

        // Setup adapter
        templateContentListAdapter = TemplateContentListAdapter()
            .apply {
                setOnItemClickListener(object :
                    TemplateContentListAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // This drops further taps until templateDidFetch resets the flag, so
                        // repeated taps cannot open the same or another template twice.
                        if (isOpeningTemplate) {
                            return
                        }
                        // Here position is the adapter row, not the pager position field. The row
                        // is read from the same list the adapter was given.
                        templateContentListViewModel.templateList.value?.get(position)?.let {
                            isOpeningTemplate = true
                            presenter.templateDidTap(it)
                        }
                    }
                })
            }

        // Setup recyclerview
        fragmentTemplateContentListBinding?.templateContentRecyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = templateContentListAdapter
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, R.drawable.divider_line)?.let { divider.setDrawable(it) }
            addItemDecoration(divider)
            // Removing the animator stops change animations each time a new list is submitted.
            itemAnimator = null
        }

        // Setup progressbar
        fragmentTemplateContentListBinding?.templateLoadingProgressBar?.visibility = View.VISIBLE

        // The observer is bound to the view lifecycle, so it goes away in onDestroyView and a
        // recreated view adds a fresh one that gets the current list at once.
        templateContentListViewModel.templateList.observe(viewLifecycleOwner) {
            templateContentListAdapter.submitList(it)
        }

        // A null or empty list counts as not fetched. After a rotation with items kept, the
        // spinner is hidden and no request is made, while a kept empty list causes a new request.
        val isFetched = templateContentListViewModel.templateList.value?.isNotEmpty() ?: false
        fragmentTemplateContentListBinding?.templateLoadingProgressBar?.visibility =
            if (isFetched) View.GONE else View.VISIBLE

        if (!isFetched) {
            // A missing category name becomes an empty string.
            val category = arguments?.getString(CATEGORY_KEY) ?: ""

            // テンプレートの取得
            val templateContentListEntity = subCategory?.let {
                TemplateContentListEntity(
                    subCategory = it,
                    categoryName = category
                )
            }
            // Without a sub-category no request is sent, and the spinner set above stays visible.
            if (templateContentListEntity != null) {
                presenter.onCreate(templateContentListEntity)
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * {@inheritDoc}
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view from being held. Later presenter callbacks
        // then reach the views only through safe calls, which do nothing.
        fragmentTemplateContentListBinding = null
    }

    /**
     * テンプレートコンテンツ情報を更新する
     * @param templateContentList テンプレートコンテンツ情報一覧
     */
    override fun updateTemplateContentList(templateContentList: List<TemplateContentEntity>) {
        // Writing to the ViewModel is what refreshes the adapter, through the observer set in
        // onViewCreated, and it keeps the list for a recreated page.
        templateContentListViewModel.templateList.value = templateContentList

        // An empty result hides the list and shows the empty-state text in its place.
        updateTemplateListVisibleState(templateContentList.isNotEmpty())

        fragmentTemplateContentListBinding?.templateLoadingProgressBar?.visibility =
            View.GONE
    }

    /**
     * テンプレートの表示有無を設定する
     * @param isVisible 表示状態フラグ
     */
    private fun updateTemplateListVisibleState(isVisible: Boolean) {
        fragmentTemplateContentListBinding?.templateContentRecyclerView?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        fragmentTemplateContentListBinding?.templateContentEmptyText?.visibility =
            if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * テンプレートの取得が完了したとき呼ばれる
     */
    override fun templateDidFetch() {
        // Called on every tap outcome the presenter reports, so the row taps are enabled again.
        isOpeningTemplate = false
    }

    companion object {
        /** フラグメント認識用ポジション */
        private const val POSITION_KEY = "position.key"

        /** サブカテゴリ情報用キー */
        private const val SUBCATEGORY_KEY = "subcategory.key"

        /** アダプタ更新要求フラグ用キー */
        private const val SHOULD_UPDATE_TEMPLATE_LIST_KEY = "shouldUpdateTemplateList.key"

        /** カテゴリ情報用キー */
        private const val CATEGORY_KEY = "category.key"

        /**
         * インスタンスを生成する
         * @param position ポジション
         * @param categoryName カテゴリ名
         * @param subCategory サブカテゴリ情報
         * @param shouldUpdateTemplateList adapter更新用フラグ
         */
        fun newInstance(
            position: Int,
            categoryName: String,
            subCategory: SubCategory,
            shouldUpdateTemplateList: Boolean
        ): TemplateContentListFragment {
            // Values go in the arguments bundle, so they are there again when the system recreates
            // the fragment.
            return TemplateContentListFragment().apply {
                arguments = Bundle().apply {
                    putInt(POSITION_KEY, position)
                    putString(CATEGORY_KEY, categoryName)
                    putSerializable(SUBCATEGORY_KEY, subCategory)
                    putBoolean(SHOULD_UPDATE_TEMPLATE_LIST_KEY, shouldUpdateTemplateList)
                }
            }
        }
    }
}

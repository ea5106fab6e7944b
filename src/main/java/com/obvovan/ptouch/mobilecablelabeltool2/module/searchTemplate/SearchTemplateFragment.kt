/*
 * Shows a full-screen template search screen whose query box, when tapped, hands control to a
 * presenter instead of accepting typing. Search state lives in SearchTemplateViewModel, so it
 * survives view recreation. On first creation the fragment builds that state from the navigation
 * arguments and immediately asks the presenter to open the search input. The presenter calls back
 * through updateSearchFileKey and updateSearchedLbxList. The result list is pushed into the
 * ViewModel's LiveData, and an observer renders it and switches between the list and an
 * empty-result message.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogTemplateFileSearchBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist.TemplateContentEntity
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist.TemplateContentListAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * [Fragment] displays search screen.
 */
class SearchTemplateFragment : Fragment(), SearchTemplateContracts.PresentionCallback, FragmentExtension {

    private var dialogTemplateFileSearchBinding: DialogTemplateFileSearchBinding? = null
    override val presenter: SearchTemplateContracts.Presention by viewModels<SearchTemplatePresenter>()
    private val searchTemplateViewModel by viewModels<SearchTemplateViewModel>()
    private val navArgs by navArgs<SearchTemplateFragmentArgs>()
    private lateinit var templateContentListAdapter: TemplateContentListAdapter

    /**
     * Built once from the navigation arguments and then cached in the ViewModel, so later reads
     * return the same mutable instance. For example, SearchAllCategory yields filteringSubCategory
     * = null and categoryName = "All". SearchSubCategory yields its subCategories and its
     * categoryName, or "" when that name is null.
     */
    private val searchTemplateEntity: SearchTemplateEntity
        get() {
            return searchTemplateViewModel.searchTemplateEntity ?: run {
                val categories = when (navArgs.searchScope) {
                    is SearchTemplateScope.SearchAllCategory -> null
                    is SearchTemplateScope.SearchSubCategory -> navArgs.searchScope.subCategories
                }

                val curCategory = when (val searchScope = navArgs.searchScope) {
                    is SearchTemplateScope.SearchAllCategory -> "All"
                    is SearchTemplateScope.SearchSubCategory -> searchScope.categoryName
                        ?: ""
                }
                SearchTemplateEntity(
                    searchKey = "",
                    filteringSubCategory = categories,
                    categoryName = curCategory
                )
            }.apply {
                searchTemplateViewModel.searchTemplateEntity = this
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through a context themed with the fullscreen dialog style, so the layout takes
        // that style rather than the host activity's theme.
        val contextThemeWrapper = ContextThemeWrapper(
            activity,
            R.style.AppTheme_FullscreenDialog
        )

        val themedInflater = inflater.cloneInContext(contextThemeWrapper)
        dialogTemplateFileSearchBinding =
            DialogTemplateFileSearchBinding.inflate(themedInflater, container, false)
        return dialogTemplateFileSearchBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh start, or a restored presenter that has lost its interaction, needs the full
        // module wiring; otherwise the existing wiring is reattached.
        if (savedInstanceState == null || presenter.interaction == null) {
            SearchTemplateRouter.assembleModule(this)
        } else {
            SearchTemplateRouter.reassembleModule(this)
        }
        dialogTemplateFileSearchBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }

        // This must run before any read of searchTemplateEntity, because the getter fills the
        // cache. The search input therefore opens only when no cached state exists yet, not after
        // recreation.
        if (searchTemplateViewModel.searchTemplateEntity == null) {
            presenter.onTapSearchView(searchTemplateEntity, navArgs.searchScope.placeHolder)
        }
        setupSearchView()

        templateContentListAdapter = TemplateContentListAdapter()
        templateContentListAdapter.setOnItemClickListener(object :
            TemplateContentListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Looks up the item by position in the ViewModel's list, which is the same list
                // last submitted to the adapter.
                searchTemplateViewModel.templateList.value?.get(position)?.let {
                    presenter.templateDidTap(it)
                }
            }

        })
        dialogTemplateFileSearchBinding?.recyclerView?.apply {
            this.setHasFixedSize(true)
            this.layoutManager = LinearLayoutManager(context)
            this.adapter = templateContentListAdapter

            val itemDecorator =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val drawable =
                ContextCompat.getDrawable(context, R.drawable.divider_line)
            // The divider keeps its default drawable if the custom resource cannot be loaded.
            drawable?.let {
                itemDecorator.setDrawable(it)
            }
            this.addItemDecoration(itemDecorator)
        }

        // Every list set by updateSearchedLbxList arrives here, refreshing the rows and the
        // empty-state message together.
        searchTemplateViewModel.templateList.observe(viewLifecycleOwner) { list ->
            templateContentListAdapter.submitList(list)
            updateViewVisibleState(list.isEmpty())
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the activity's bottom navigation when this fragment is finally destroyed.
        activity?.findViewById<BottomNavigationView>(R.id.nav_view)?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not held after the view is destroyed; every later access
        // goes through ?. and becomes a no-op.
        dialogTemplateFileSearchBinding = null
    }

    private fun setupSearchView() {
        dialogTemplateFileSearchBinding?.searchView?.apply {
            this.setIconifiedByDefault(false)
            this.setQuery(searchTemplateEntity.searchKey, false)
            this.queryHint = navArgs.searchScope.placeHolder
            val searchEditText: EditText = this.findViewById(androidx.appcompat.R.id.search_src_text)
            searchEditText.setOnClickListener {
                presenter.onTapSearchView(searchTemplateEntity, navArgs.searchScope.placeHolder)
            }
            // With focus disabled, typing in place is impossible, so a tap reaches the click
            // listener and the presenter takes over the search input.
            searchEditText.isFocusable = false
            // The clear button is disabled so the key can change only through updateSearchFileKey.
            this.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)?.isClickable =
                false
            // Starts with the list area shown rather than the not-found message.
            updateViewVisibleState(false)
        }
    }

    private fun updateViewVisibleState(isEmpty: Boolean) {
        dialogTemplateFileSearchBinding?.recyclerView?.isVisible = !isEmpty
        dialogTemplateFileSearchBinding?.searchTemplateEmptyText?.isVisible = isEmpty
        // The not-found text is filled with the current search key, so it always names the last
        // query stored.
        dialogTemplateFileSearchBinding?.searchTemplateEmptyText?.text = String.format(getString(R.string.search_not_found), searchTemplateEntity.searchKey)
    }

    /**
     * Update search view with search key.
     */
    override fun updateSearchFileKey(searchKey: String) {
        // Writing into the cached entity keeps the key after view recreation, and setupSearchView
        // restores it into the query box.
        searchTemplateEntity.searchKey = searchKey
        dialogTemplateFileSearchBinding?.searchView?.setQuery(searchKey, false)
        activity?.findViewById<BottomNavigationView>(R.id.nav_view)?.visibility = View.VISIBLE
    }

    /**
     * Update search result list with searched [TemplateContentEntity]
     */
    override fun updateSearchedLbxList(list: List<TemplateContentEntity>) {
        // Assigning the LiveData value triggers the observer in onViewCreated, which renders the
        // list.
        searchTemplateViewModel.templateList.value = list
    }

}

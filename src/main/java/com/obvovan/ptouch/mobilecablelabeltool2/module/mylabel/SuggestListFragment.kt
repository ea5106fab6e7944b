/*
 * Shows a search box over a list of stored search suggestions and hands the chosen text back to
 * the previous navigation destination. Arguments arrive through SuggestListFragmentArgs. Each text
 * change re-queries the suggestion content provider described by HomeActivity's searchable info
 * and passes the cursor to the list adapter. A keyboard search, a tapped suggestion or the toolbar
 * navigation button each call setResult, which stores a SearchTextEditResult in the previous
 * back-stack entry under SEARCH_TEXT_EDIT_RESULT_KEY, and then endFragment pops this screen. The
 * view binding lives from onCreateView to onDestroyView and is only read through null-safe calls.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.app.SearchManager
import android.app.SearchableInfo
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentSuggestionsListBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.SearchSuggestions
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

class SuggestListFragment : Fragment(), FragmentExtension {

    private var fragmentSuggestionsListBinding: FragmentSuggestionsListBinding? = null
    private val navArgs: SuggestListFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentSuggestionsListBinding = FragmentSuggestionsListBinding.inflate(inflater, container, false)
        return fragmentSuggestionsListBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupSearchView()
        // Runs after setupSearchView because the adapter only exists from then on. Text set
        // earlier by setQuery may already have fired onQueryTextChange while no adapter was
        // present, so this call loads the first cursor.
        updateSuggestList()
        // Hides the activity's bottom navigation while this screen is shown; if there is no
        // activity or no such view, nothing happens.
        activity?.findViewById<BottomNavigationView>(R.id.nav_view)?.visibility = View.GONE
    }

    private fun setupListeners() {
        fragmentSuggestionsListBinding?.toolbar?.setNavigationOnClickListener {
            // Leaving through the toolbar returns the original query unchanged and marks it
            // canceled; a null currentQuery is returned as an empty string.
            setResult(navArgs.currentQuery ?: "", true)
            endFragment()
        }
    }

    /**
     * Does nothing until setupSearchView has installed a SearchSuggestionsAdapter, because the
     * safe cast yields null otherwise.
     */
    private fun updateSuggestList() {
        (fragmentSuggestionsListBinding?.suggestList?.adapter as? SearchSuggestionsAdapter)?.updateCursor(getSearchCursor())
    }

    private fun setupSearchView() {
        // Expand SearchView by default
        fragmentSuggestionsListBinding?.searchView?.let { searchView ->
            searchView.setIconifiedByDefault(false)
            // Passing false only fills the box with the previous query; it does not submit it.
            searchView.setQuery(navArgs.currentQuery ?: "", false)
            searchView.queryHint = navArgs.placeHolder

            // Add listener of query text change for showing suggestion
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning true tells SearchView the submit is handled; the search itself is
                // started by the EditText listeners below.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                // Every keystroke runs a new provider query with the current text and replaces the
                // adapter's cursor.
                override fun onQueryTextChange(newText: String?): Boolean {
                    updateSuggestList()
                    return true
                }
            })

            // Uses the same maximum as the suggestion limit in getSearchCursor, so the list can
            // show as many entries as the history keeps.
            val searchSuggestions = SearchSuggestions(requireContext(), resources.getInteger(R.integer.max_save_search_history))
            // Add listener of query submit in soft keyboard
            searchView.findViewById<EditText?>(androidx.appcompat.R.id.search_src_text)?.apply {
                // Returns true for every IME action, so actions other than search are consumed
                // without effect.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        startSearch(searchView, searchSuggestions, this@SuggestListFragment)
                    }
                    true
                }
                // Reacting only to ACTION_DOWN keeps the key-up of the same Enter press from
                // starting a second search; other keys return false so typing still works.
                setOnKeyListener { _, keyCode, event ->
                    if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        startSearch(searchView, searchSuggestions, this@SuggestListFragment)
                        true
                    } else {
                        false
                    }
                }
                // Show soft keyboard when EditText get focus
                setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        // If the input method service is unavailable, the keyboard is simply not
                        // shown.
                        val inputMethodManager = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                            ?: return@setOnFocusChangeListener
                        inputMethodManager.showSoftInput(view.findFocus(), InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }

            // Setup suggestion list layout
            fragmentSuggestionsListBinding?.suggestList?.apply {
                val suggestList = this
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(suggestList.context)
                // The adapter starts without a cursor; updateSuggestList fills it once
                // onViewCreated reaches that call.
                adapter = SearchSuggestionsAdapter().apply {
                    listener = object : SearchSuggestionsAdapter.OnItemClickListener {
                        // A tapped suggestion is returned as not canceled and is saved again as a
                        // recent query.
                        override fun onItemClickListener(view: View, position: Int, text: String) {
                            setResult(text)
                            searchSuggestions.saveRecentQuery(text, null)
                            endFragment()
                        }
                    }
                }
            }
        }
    }

    /**
     * Blank queries are still returned to the caller as not canceled, but they are not written to
     * the history.
     */
    private fun startSearch(searchView: SearchView, searchSuggestions: SearchSuggestions, fragment: SuggestListFragment) {
        // Dismiss focus on SearchView
        searchView.clearFocus()
        // Save query to database
        val query = searchView.query.toString()
        if (query.isNotBlank()) {
            searchSuggestions.saveRecentQuery(query, null)
        }
        // Give the search text and boolean of is the search canceled by user to parent and back
        fragment.setResult(query)
        fragment.endFragment()
    }

    /**
     * If the input method service cannot be obtained, this returns before any result is written.
     */
    private fun setResult(searchKey: String, isCanceled: Boolean = false) {
        val inputMethodManager = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?: return
        inputMethodManager.hideSoftInputFromWindow(this@SuggestListFragment.view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // If there is no previous back-stack entry, no result is delivered.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(SEARCH_TEXT_EDIT_RESULT_KEY, SearchTextEditResult(searchKey, isCanceled))
    }

    private fun endFragment() {
        this.safePopBackStack()
    }

    /**
     * Focusing the search view lets the focus listener set in setupSearchView open the soft
     * keyboard.
     */
    override fun onResume() {
        super.onResume()
        // Request focus for EditText
        fragmentSuggestionsListBinding?.searchView?.requestFocus()
    }

    private fun getSearchCursor(): Cursor? {
        val searchManager = activity?.getSystemService(SearchManager::class.java)
        val searchInfo: SearchableInfo? = searchManager?.getSearchableInfo(ComponentName(requireContext(), HomeActivity::class.java))

        // Build the Provider URI
        val authority = searchInfo?.suggestAuthority
        val uriBuilder = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(authority)

        // Add query path
        searchInfo?.suggestPath?.let {
            // The suggest path is appended as already encoded, so its slashes stay path
            // separators.
            uriBuilder.appendEncodedPath(it)
        }
        uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY)

        // Add search term
        var selection = searchInfo?.suggestSelection
        val queryTerm = fragmentSuggestionsListBinding?.searchView?.query
        var selArgs: Array<String>? = null
        // When the provider declares a selection, the term is passed as its single argument.
        // Otherwise it becomes the last path segment.
        if (selection != null) { // use selection if provided
            selArgs = arrayOf("$queryTerm")
        } else { // no selection, use REST pattern
            uriBuilder.appendPath("$queryTerm")
        }
        uriBuilder.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, resources.getInteger(R.integer.max_save_search_history).toString())

        // Query the Content Provider and return the Cursor
        return context?.contentResolver?.query(
            uriBuilder.build(),
            null,
            selection, // either searchInfo.getSuggestSelection() or null
            selArgs,  // either new String[] {queryTerm} or null
            null
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view from being held; every later access is
        // null-safe.
        fragmentSuggestionsListBinding = null
    }

    companion object {
        /**
         * The receiving destination must read its saved state with this same key to get the
         * SearchTextEditResult.
         */
        const val SEARCH_TEXT_EDIT_RESULT_KEY = "SearchTextEditResultKey"
    }
}

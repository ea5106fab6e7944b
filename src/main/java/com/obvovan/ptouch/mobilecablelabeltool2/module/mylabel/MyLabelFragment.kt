/*
 * Hosts a tabbed list of saved label files with search, sort, multi-select, share, delete and zip
 * import, and keeps the toolbar, search bar and bottom navigation in step with the current
 * selection mode. User actions are turned into an LbxFindConditions snapshot and passed to the
 * presenter, which answers through updateLbxFileList and updateSearchFileKey. The label list
 * itself lives in the activity-scoped MyLabelViewModel, so it is shared with the list pages. Sort
 * key, order and search text are persisted in AppPreferences, while the current tab type is held
 * in the view model. Observers on the view model's lists and selection mode drive every toolbar
 * refresh.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.obvovan.ptouch.lbxfinder.FileSortKey
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentMyLabelBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.FileUtils
import com.obvovan.ptouch.mobilecablelabeltool2.model.UnzipResultStatus
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayoutMediator
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Acts as its own coroutine scope on the main dispatcher, and the presenter's callback target.
 */
internal class MyLabelFragment : Fragment(), MyLabelContracts.PresentionCallback, CoroutineScope,
    StringExtension {

    /**
     * A single Job for the fragment's whole lifetime; it is cancelled only in onDestroy, so
     * coroutines started by unZipFile outlive a destroyed view but not the fragment.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()
    /**
     * Non-null only between onCreateView and onDestroyView; every access uses ?. so calls outside
     * that window do nothing.
     */
    private var fragmentMyLabelBinding: FragmentMyLabelBinding? = null

    /**
     * Scoped to the activity, so the label list and folder state survive tab switches and are
     * shared with the pager's pages.
     */
    internal val myLabelViewModel: MyLabelViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike the view model above.
     */
    val presenter: MyLabelContracts.Presention by viewModels<MyLabelPresenter>()

    /**
     * Read straight from AppPreferences on each access, so the search text survives the fragment;
     * the cast throws if the stored value is not a String.
     */
    private var searchFileKey: String
        get() = AppPreferences.AppInfo.SearchKey.value as String
        private set(key) {
            AppPreferences.AppInfo.SearchKey.value = key
        }

    /**
     * Stored in the shared view model rather than preferences, so the selected tab is not
     * persisted across app restarts by this code.
     */
    private var savedFilesType: SavedFilesType
        get() = myLabelViewModel.currentSavedFilesType
        private set(value) {
            myLabelViewModel.currentSavedFilesType = value
        }

    /**
     * Persisted preference; written only through itemDidClick.
     */
    private var sortType: FileSortKey
        get() = AppPreferences.AppInfo.SortType.value as FileSortKey
        private set(value) {
            AppPreferences.AppInfo.SortType.value = value
        }

    private var orderType: LbxFileListOrderType
        get() = AppPreferences.AppInfo.OrderType.value as LbxFileListOrderType
        private set(value) {
            AppPreferences.AppInfo.OrderType.value = value
        }

    /**
     * Builds a fresh snapshot on each read, so it must be read after the fields it combines have
     * been updated, as itemDidClick and onPageSelected do.
     */
    val currentConditions: LbxFindConditions
        get() {
            return LbxFindConditions(
                savedFilesType,
                sortType,
                orderType,
                searchFileKey
            )
        }

    /**
     * Filters the whole data source, not just the visible tab or folder; an absent list gives an
     * empty result, so delete and share then receive nothing.
     */
    private val selectedMyLabels: List<MyLabelEntity>
        get() = myLabelViewModel.myLabelDataSource.value?.filter {
            it.isSelected
        } ?: listOf()

    @SuppressLint("FragmentLiveDataObserve")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through a cloned inflater applies the AppTheme_FullscreenDialog theme to this
        // layout only, not to the host activity.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme_FullscreenDialog)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        fragmentMyLabelBinding = FragmentMyLabelBinding.inflate(
            localInflater,
            container,
            false
        )
        return fragmentMyLabelBinding?.root
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Empties the saved bundle before super sees it, so no saved view state is restored into
        // this fragment's views.
        savedInstanceState?.clear()
        super.onViewCreated(view, savedInstanceState)
        // Runs before any listener or observer is registered, so the module is assembled before
        // the first user action or LiveData callback reaches it.
        MyLabelRouter.assembleModule(this)
        setupListeners()
        setupSearchView()
        setupObserver()
        // The tab at position i is labelled with SavedFilesType.entries[i], and onPageSelected
        // maps page i to the same entry, so the enum's order fixes the page order.
        fragmentMyLabelBinding?.tabLayout?.let { tabLayout ->
            fragmentMyLabelBinding?.viewPager?.let { viewPager ->
                fragmentMyLabelBinding?.toolbar?.let { toolBar ->
                    TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                        tab.text = SavedFilesType.entries[position].getTypeName()
                    }.attach()

                    // Restores the checked sort and order items from preferences; CreationDate has
                    // no menu item here, so nothing is checked for it.
                    when (sortType) {
                        FileSortKey.CreationDate -> {}

                        FileSortKey.LastModificationDate -> {
                            toolBar.menu?.findItem(R.id.updated)?.let {
                                it.isChecked = true
                            }
                        }

                        FileSortKey.Name -> {
                            toolBar.menu?.findItem(R.id.name)?.let {
                                it.isChecked = true
                            }
                        }
                    }

                    when (orderType) {
                        LbxFileListOrderType.Ascending -> {
                            toolBar.menu?.findItem(R.id.acsendingOrder)?.let {
                                it.isChecked = true
                            }
                        }

                        LbxFileListOrderType.Descending -> {
                            toolBar.menu?.findItem(R.id.descendingOrder)?.let {
                                it.isChecked = true
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupListeners() {
        fragmentMyLabelBinding?.viewPager?.let { viewPager ->
            fragmentMyLabelBinding?.toolbar?.let { toolBar ->
                viewPager.offscreenPageLimit = 1
                viewPager.adapter = MyLabelPagerAdapter(
                    this,
                    myLabelListFragmentListener
                )

                viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                    override fun onPageSelected(position: Int) {
                        // Acts only when the page really changes type; a re-selection of the same
                        // tab keeps the current selection.
                        if (savedFilesType != SavedFilesType.entries.toTypedArray()[viewPager.currentItem]) {
                            // Clears the selection before savedFilesType changes, because the
                            // clearing targets the list of the tab being left.
                            changeAllFileSelectStatus(false)
                            savedFilesType =
                                SavedFilesType.entries.toTypedArray()[viewPager.currentItem]
                            presenter.onSelectTab(currentConditions)
                            updateViewStateForCurrentMode()
                        }
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })

                // Passes the selection and current conditions so the presenter can reload the same
                // filtered view after deleting.
                toolBar.menu?.findItem(R.id.item_my_label_delete)?.let {
                    it.setOnMenuItemClickListener {
                        presenter.onDeleteButton(selectedMyLabels, currentConditions)
                        return@setOnMenuItemClickListener true
                    }
                }

                toolBar.menu?.findItem(R.id.item_my_label_share)?.let {
                    it.setOnMenuItemClickListener {
                        val shareMyLabels: MutableList<MyLabelEntity> = mutableListOf()
                        // Expands selected folders into the .lbx files beneath them; other save
                        // types are left out of the share.
                        selectedMyLabels.forEach { label ->
                            when (label.saveFileType) {
                                SaveFileType.LbxFile -> {
                                    shareMyLabels.add(label)
                                }

                                SaveFileType.LbxFolder -> {
                                    myLabelViewModel.myLabelDataSource.value?.forEach { lbx ->
                                        if (lbx.saveFileType == SaveFileType.LbxFile && lbx.folderPath.toString().startsWith(
                                                "${label.folderPath}/"
                                            )
                                        ) {
                                            shareMyLabels.add(lbx)
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }
                        presenter.onTapShareButton(shareMyLabels)
                        return@setOnMenuItemClickListener true
                    }
                }

                toolBar.menu?.findItem(R.id.item_my_label_select)?.let {
                    it.setOnMenuItemClickListener {
                        myLabelViewModel.myLabelDataSource.value?.let { value ->
                            val currentList = when (myLabelViewModel.myLabelSaveFilesTypeDatasource.value) {
                                FolderType.MainFolder -> {
                                    when (myLabelViewModel.currentSavedFilesType) {
                                        SavedFilesType.SavedLabel -> {
                                            myLabelViewModel.filterMainFolderFile(value)
                                        }
                                        SavedFilesType.PrintLog -> {
                                            myLabelViewModel.filterPrintLogFile(value)
                                        }
                                    }
                                }
                                FolderType.SubFolder -> {
                                    myLabelViewModel.filterSubFolderFile(
                                        value,
                                        myLabelViewModel.currentFolderName
                                    )
                                }
                                null -> {
                                    listOf()
                                }
                            }
                            // Toggle rule: if every visible item is selected, deselect them all,
                            // otherwise select them all. An empty list counts as all selected, so
                            // it takes the deselect branch.
                            val isAllChecked = currentList.all { label ->
                                label.isSelected
                            }
                            changeAllFileSelectStatus(!isAllChecked)
                        }
                        return@setOnMenuItemClickListener true
                    }
                }

                toolBar.menu?.findItem(R.id.item_my_label_import)?.let {
                    it.setOnMenuItemClickListener {
                        val mimeTypes = arrayOf("application/zip")
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            type = "*/*"
                            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                        }
                        launcher.launch(intent)
                        return@setOnMenuItemClickListener true
                    }
                }

                // Each sort item keeps the current order, and each order item keeps the current
                // sort key.
                toolBar.menu?.findItem(R.id.updated)?.let {
                    it.setOnMenuItemClickListener {
                        return@setOnMenuItemClickListener itemDidClick(it, FileSortKey.LastModificationDate, orderType)
                    }
                }

                toolBar.menu?.findItem(R.id.name)?.let {
                    it.setOnMenuItemClickListener {
                        return@setOnMenuItemClickListener itemDidClick(it, FileSortKey.Name, orderType)
                    }
                }

                toolBar.menu?.findItem(R.id.acsendingOrder)?.let {
                    it.setOnMenuItemClickListener {
                        return@setOnMenuItemClickListener itemDidClick(it, sortType, LbxFileListOrderType.Ascending)
                    }
                }

                toolBar.menu?.findItem(R.id.descendingOrder)?.let {
                    it.setOnMenuItemClickListener {
                        return@setOnMenuItemClickListener itemDidClick(it, sortType, LbxFileListOrderType.Descending)
                    }
                }
            }
        }
    }

    /**
     * Persists the new sort and order before reading currentConditions, so the presenter receives
     * the updated values. Returning true marks the click as handled.
     */
    private fun itemDidClick(item: MenuItem, sortKey: FileSortKey, orderKey: LbxFileListOrderType): Boolean {
        item.isChecked = true
        sortType = sortKey
        orderType = orderKey
        presenter.onSelectMenuItem(currentConditions)
        return true
    }

    private fun setupSearchView() {
        fragmentMyLabelBinding?.searchView?.let { searchView ->
            searchView.setIconifiedByDefault(false)
            searchView.setQuery(searchFileKey, false)

            val searchSrcTextView = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            searchSrcTextView.isCursorVisible = false

            // The field never keeps focus or shows a cursor; gaining focus drops it at once and
            // hands control to the presenter, so text is not typed here directly.
            searchSrcTextView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    searchSrcTextView.clearFocus()
                    presenter.onTapSearchView(currentConditions)
                }
            }

            val closeButton = searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            // Clearing the search resets the persisted key and publishes a SearchTextEditResult on
            // the current back stack entry under "SearchTextEditResultKey" before asking the
            // presenter to search again.
            closeButton.setOnClickListener {
                searchView.setQuery("", false)
                searchFileKey = ""

                val result = SearchTextEditResult(searchFileKey, true)

                val currentBackStackEntry = findNavController().currentBackStackEntry
                currentBackStackEntry?.savedStateHandle?.set("SearchTextEditResultKey", result)
                presenter.onSearchText(currentConditions)
            }
        }
    }

    private fun setupObserver() {
        // Both the saved-label list and the print-log list refresh the toolbar the same way,
        // whichever of them changes.
        myLabelViewModel.savedLbxFileList.observe(viewLifecycleOwner) {
            onDataReceived()
        }

        myLabelViewModel.printLogLbxFile.observe(viewLifecycleOwner) {
            onDataReceived()
        }

        myLabelViewModel.currentSelectionMode.observe(viewLifecycleOwner) {
            updateViewStateForCurrentMode()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list on every resume with the persisted conditions, so changes made
        // elsewhere appear on return.
        presenter.onResume(currentConditions)
        fragmentMyLabelBinding?.searchView?.setQuery(searchFileKey, false)
        updateViewStateForCurrentMode()
    }

    /**
     * Restores the bottom navigation on leaving, since selection mode may have hidden it.
     */
    override fun onStop() {
        super.onStop()
        val bottomNavigationView: BottomNavigationView? =
            activity?.findViewById(R.id.nav_view)
        bottomNavigationView?.visibility = View.VISIBLE
    }

    override fun updateLbxFileList(list: List<MyLabelEntity>) {
        // postValue delivers the list later on the main thread, so reading value right after this
        // call can still return the old list.
        myLabelViewModel.myLabelDataSource.postValue(list)
    }

    /**
     * Called by the presenter after a search; stores the key, shows it in the bar and brings the
     * bottom navigation back.
     */
    override fun updateSearchFileKey(searchKey: String) {
        searchFileKey = searchKey
        fragmentMyLabelBinding?.searchView?.setQuery(searchFileKey, false)
        val bottomNavigationView: BottomNavigationView? =
            activity?.findViewById(R.id.nav_view)
        bottomNavigationView?.visibility = View.VISIBLE
    }

    private fun onDataReceived() {
        fragmentMyLabelBinding?.toolbar?.let {
            // Uses the same visible-list choice as the select toggle, so the menu title matches
            // what the toggle will do next.
            val currentList = when (myLabelViewModel.myLabelSaveFilesTypeDatasource.value) {
                FolderType.MainFolder -> {
                    when (myLabelViewModel.currentSavedFilesType) {
                        SavedFilesType.SavedLabel -> {
                            myLabelViewModel.filterMainFolderFile(myLabelViewModel.myLabelDataSource.value)
                        }
                        SavedFilesType.PrintLog -> {
                            myLabelViewModel.filterPrintLogFile(myLabelViewModel.myLabelDataSource.value)
                        }
                    }
                }
                FolderType.SubFolder -> {
                    myLabelViewModel.filterSubFolderFile(myLabelViewModel.myLabelDataSource.value, myLabelViewModel.currentFolderName)
                }
                null -> {
                    listOf()
                }
            }
            val isAllChecked = currentList.all { label ->
                label.isSelected
            }
            it.menu?.findItem(R.id.item_my_label_select)?.let { item ->
                item.title = if (isAllChecked) {
                    getString(R.string.deselect_all)
                } else {
                    getString(R.string.select_all)
                }
            }

            updateTitle(it)
        }
    }

    /** The tab's own toolbar: the selection count while selecting, the tab's title otherwise. */
    private fun updateTitle(toolBar: Toolbar) {
        // A null mode counts as not selecting.
        val selecting = myLabelViewModel.currentSelectionMode.value?.enableToolBarMenu == true
        toolBar.title = if (selecting) selectedMyLabels.size.toString() else getString(R.string.title_mylabel)
    }

    /**
     * Re-applies every mode-dependent view flag; called on resume, on tab change, on mode change
     * and after an import.
     */
    internal fun updateViewStateForCurrentMode() {
        fragmentMyLabelBinding?.searchView?.let { searchView ->
            fragmentMyLabelBinding?.toolbar?.let { toolBar ->
                val currentMode = myLabelViewModel.currentSelectionMode.value ?: MyLabelSelectMode.Normal
                updateTitle(toolBar)
                searchView.visibility = if (currentMode.enableSearchBar) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                toolBar.menu?.findItem(R.id.item_my_label_delete)?.let {
                    it.isVisible = currentMode.enableToolBarMenu
                }
                toolBar.menu?.findItem(R.id.item_my_label_share)?.let {
                    it.isVisible = currentMode.enableToolBarMenu
                }
                toolBar.menu?.findItem(R.id.item_my_label_select)?.let {
                    it.isVisible = currentMode.enableToolBarMenu
                }
                toolBar.menu?.findItem(R.id.item_my_label_import)?.let {
                    // Import is offered only outside selection and only on the SavedLabel tab, the
                    // one the import writes into.
                    it.isVisible = !currentMode.enableToolBarMenu && (savedFilesType == SavedFilesType.SavedLabel)
                }
                // The sort and order groups follow the search bar flag, so they are hidden
                // whenever searching is hidden.
                toolBar.menu?.setGroupVisible(R.id.sortByGroup, currentMode.enableSearchBar)
                toolBar.menu?.setGroupVisible(R.id.orderGroup, currentMode.enableSearchBar)

                activity?.findViewById<BottomNavigationView>(R.id.nav_view)?.visibility = if (currentMode.enableNavView) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (currentMode.enableToolBarMenu) {
                    toolBar.setNavigationIcon(R.drawable.ic_arrow_back)
                    // The back arrow only clears the selection flags in the data.
                    toolBar.setNavigationOnClickListener {
                        changeAllFileSelectStatus(false)
                    }
                } else {
                    toolBar.navigationIcon = null
                }
            }
        }
    }

    /**
     * Changes only the items in the visible list, compared with contains; items of other tabs or
     * folders keep their flag. Example: with A and B visible and C in another folder, select=true
     * marks A and B and leaves C as it was.
     */
    private fun changeAllFileSelectStatus(select: Boolean) {
        val currentList = when (myLabelViewModel.myLabelSaveFilesTypeDatasource.value) {
            FolderType.MainFolder -> {
                when (myLabelViewModel.currentSavedFilesType) {
                    SavedFilesType.SavedLabel -> {
                        myLabelViewModel.filterMainFolderFile(myLabelViewModel.myLabelDataSource.value)
                    }
                    SavedFilesType.PrintLog -> {
                        myLabelViewModel.filterPrintLogFile(myLabelViewModel.myLabelDataSource.value)
                    }
                }
            }
            FolderType.SubFolder -> {
                myLabelViewModel.filterSubFolderFile(myLabelViewModel.myLabelDataSource.value, myLabelViewModel.currentFolderName)
            }
            null -> {
                listOf()
            }
        }
        myLabelViewModel.myLabelDataSource.value?.let { it ->
            val newList = it.map { info ->
                MyLabelEntity(
                    info.lbxFile,
                    if (currentList.contains(info)) select else info.isSelected,
                    info.saveFileType,
                    info.folderPath,
                    info.lbxsFile
                )
            }
            myLabelViewModel.myLabelDataSource.postValue(newList)
        }
    }

    /**
     * Runs on the fragment's main-dispatcher scope. Every outcome ends by calling callback, which
     * lets the caller refresh the view state.
     */
    internal fun unZipFile(path: String, callback: () -> Unit) {
        launch {
            val file = File(path)
            val fileUri = file.toUri()
            when (FileUtils.unZipFile(fileUri)) {
                // Too many files: toast and reload the tab.
                UnzipResultStatus.OVER_MAX_COUNT -> {
                    BrApplication.instance.showToast(R.string.e1005_save_full)
                    presenter.onSelectTab(currentConditions)
                    callback.invoke()
                    return@launch
                }
                // Failure: the list is reloaded only after the user confirms the dialog, which
                // offers a single OK button.
                UnzipResultStatus.Failed -> {
                    val errorMsg = resources.getString(R.string.e1101_database_import_failed)

                    val alertDialog = ErrorDialogFragment.newInstance(
                        errorMsg,
                        resources.getString(android.R.string.ok),
                        null,
                        true
                    )
                    alertDialog.listener = object : ErrorDialogFragment.ErrorDialogListener {
                        override fun onDialogPositiveClick() {
                            super.onDialogPositiveClick()
                            presenter.onSelectTab(currentConditions)
                        }
                    }
                    alertDialog.show(childFragmentManager, "ErrorDialogFragment")
                    callback.invoke()
                    return@launch
                }
                else -> {
                    // Success: reload the tab, then open the imported folder if any of the current
                    // data lies under it.
                    presenter.onSelectTab(currentConditions)
                    launch(Dispatchers.Main) {
                        // The folder name comes from the picked file's last path segment passed
                        // through convertFileExtensionToLowCase, the same transformation used for
                        // the target path in the launcher, so both refer to the same name.
                        myLabelViewModel.currentFolderName = Uri.parse(path).lastPathSegment?.convertFileExtensionToLowCase() ?: ""
                        val isSubFolderEmpty = myLabelViewModel.filterSubFolderFile(myLabelViewModel.myLabelDataSource.value, myLabelViewModel.currentFolderName).isEmpty()
                        // An empty match falls back to the main folder; otherwise the sub-folder
                        // view is shown.
                        myLabelViewModel.myLabelSaveFilesTypeDatasource.postValue(if (isSubFolderEmpty) FolderType.MainFolder else FolderType.SubFolder)
                        presenter.onSelectMenuItem(currentConditions)
                        callback.invoke()
                    }
                }
            }
        }
    }

    /**
     * Handed to the pager adapter so a tapped list item is forwarded to the presenter.
     */
    val myLabelListFragmentListener =
        object : MyLabelListFragment.MyLabelListFragmentListener {
            override fun onClickItem(selectedFile: MyLabelEntity) {
                presenter.onSelectLbxFile(selectedFile)
            }
        }

    /**
     * Registered during construction, since registerForActivityResult must be called before the
     * fragment is created.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Any cancelled pick, missing URI, unresolved path or missing save directory ends here
            // silently, with no message.
            if (it.resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }

            val context = this@MyLabelFragment.context ?: return@registerForActivityResult
            val intent = it.data ?: return@registerForActivityResult
            val uri = intent.data ?: return@registerForActivityResult
            val path = FileUtils.getSelectFileUri(context, uri) ?: return@registerForActivityResult
            val directory = SavedFilesType.SavedLabel.getSaveDirectory() ?: return@registerForActivityResult
            val directoryPath = directory.path?.path ?: return@registerForActivityResult
            // The target is the SavedLabel save directory joined with the picked file's converted
            // last segment; its existence means an earlier import with that name.
            val targetPath = "$directoryPath${File.separator}${Uri.parse(path).lastPathSegment?.convertFileExtensionToLowCase()}"

            // Overwrite asks first; cancel leaves the existing files and the list untouched.
            if (File(targetPath).exists()) {
                val errorMsg =
                    resources.getString(R.string.e1001_save_same_name) + "\n" + resources.getString(R.string.overwrite_confirm_message)

                val alertDialog = ErrorDialogFragment.newInstance(
                    errorMsg,
                    resources.getString(R.string.overwrite),
                    resources.getString(R.string.cancel),
                    true
                )
                alertDialog.listener = object : ErrorDialogFragment.ErrorDialogListener {
                    override fun onDialogPositiveClick() {
                        super.onDialogPositiveClick()
                        unZipFile(path) {
                            updateViewStateForCurrentMode()
                        }
                    }

                    override fun onDialogNegativeClick() {
                        super.onDialogNegativeClick()
                    }
                }
                alertDialog.show(childFragmentManager, "ErrorDialogFragment")
            } else {
                unZipFile(path) {
                    updateViewStateForCurrentMode()
                }
            }
        }

    /**
     * The view hierarchy is gone, so the binding is dropped and the null-safe calls above become
     * no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fragmentMyLabelBinding = null
    }

    override fun onDestroy() {
        // Cancels the Job, stopping any import coroutine still running.
        coroutineContext.cancel()
        super.onDestroy()
    }
}

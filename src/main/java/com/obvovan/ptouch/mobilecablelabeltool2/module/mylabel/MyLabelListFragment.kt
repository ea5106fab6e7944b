/*
 * Shows either saved labels or print-log entries from an activity-scoped shared view model, in two
 * RecyclerView lists: a main list, and a sub-folder list that appears when a folder is opened.
 * Every list is rebuilt by filtering the shared myLabelDataSource by fragmentSavedType and the
 * current folder name, then submitted with each entry wrapped together with the current selection
 * mode. Taps in Normal mode are passed to the host listener; in Select mode they toggle selection
 * by posting a rebuilt entity list to the shared data source. The observers registered in onResume
 * react to that post and resubmit the lists. Whether a folder is open is driven by the shared
 * myLabelSaveFilesTypeDatasource value.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentMyLabelListBinding
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType

class MyLabelListFragment : Fragment(), MyLabelListItemClickListener {

    /**
     * Inflated in onCreateView and cleared in onDestroyView; every use goes through a safe call,
     * so a call that comes after the view is gone changes nothing.
     */
    private var fragmentMyLabelListBinding: FragmentMyLabelListBinding? = null
    /**
     * Scoped to this fragment, so it outlives recreation of this instance but is not shared. The
     * activity-scoped model below is shared with the other fragments of the activity and holds the
     * label data, folder state and selection mode.
     */
    private val viewModel by viewModels<MyLabelListViewModel>()
    private val myLabelViewModel: MyLabelViewModel by activityViewModels()
    /**
     * Both adapters are created in onViewCreated, and onDataReceived uses them. The observers that
     * call onDataReceived are registered in onResume, which runs after that.
     */
    private lateinit var myLabelListAdapter: MyLabelListAdapter
    private lateinit var myFolderLabelListAdapter: MyLabelListAdapter
    var myLabelListFragmentListener: MyLabelListFragmentListener? = null
    var fragmentSavedType: SavedFilesType? = null

    /**
     * A local copy of the mode. changeSelectMode keeps it in step with
     * myLabelViewModel.currentSelectionMode.
     */
    private var currentSelectionMode = MyLabelSelectMode.Normal

    /**
     * Fragment-scoped holder for the saved type. The host sets it on a plain field, which a
     * recreated fragment instance does not keep.
     */
    class MyLabelListViewModel : ViewModel() {
        var savedType: SavedFilesType? = null
    }

    /**
     * Forwards a tapped entry to the host listener. If no listener is set, the tap is dropped.
     */
    private val savedFilesListAdapterListener: MyLabelListAdapterListener =
        object : MyLabelListAdapterListener {
            override fun onClickItem(savedFile: MyLabelEntity) {
                myLabelListFragmentListener?.onClickItem(savedFile)
            }
        }

    /**
     * Gives the main-list content for the current type, or an empty list when the type is null.
     * Main-list positions from the adapter index into this list, so it must be filtered the same
     * way as the list that was submitted.
     */
    private fun getLbxFilesList(): List<MyLabelEntity> {
        return when (fragmentSavedType) {
            SavedFilesType.SavedLabel -> myLabelViewModel.filterMainFolderFile(myLabelViewModel.myLabelDataSource.value)
            SavedFilesType.PrintLog -> myLabelViewModel.filterPrintLogFile(myLabelViewModel.myLabelDataSource.value)
            else -> emptyList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflater is cloned with a theme wrapper, so the inflated views resolve their
        // attributes from AppTheme_FullscreenDialog.
        fragmentMyLabelListBinding = FragmentMyLabelListBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    activity,
                    R.style.AppTheme_FullscreenDialog
                )
            ),
            container,
            false
        )
        return fragmentMyLabelListBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scrolls back to the top whenever rows are inserted, including the first non-empty
        // submit, so newly added entries are in view.
        myLabelListAdapter =
            MyLabelListAdapter(FolderType.MainFolder, this).apply {
                registerAdapterDataObserver(
                    object : RecyclerView.AdapterDataObserver() {
                        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                            fragmentMyLabelListBinding?.myLabelRecyclerView?.scrollToPosition(0)
                        }
                    }
                )
            }
        // Fields set by the host win. After recreation they are null, so the listener comes from
        // the recreated host and the type stored in onStop is used.
        myLabelListFragmentListener = myLabelListFragmentListener ?: (parentFragment as? MyLabelFragment)?.myLabelListFragmentListener
        fragmentSavedType = fragmentSavedType ?: viewModel.savedType
        // Seeds the shared mode from this instance, which starts in Normal.
        myLabelViewModel.currentSelectionMode.value = currentSelectionMode
        fragmentMyLabelListBinding?.myLabelRecyclerView?.apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = myLabelListAdapter
            // fragmentSavedType must be resolved above before this call, or the first submit is an
            // empty list.
            myLabelListAdapter.submitList(getLbxFilesList().map {
                MyLabelDiffEntity(
                    myLabelEntity = it,
                    selectMode = currentSelectionMode
                )
            })
            // The divider drawable is replaced only when the resource loads; otherwise the default
            // divider stays.
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL)
                .apply {
                    ContextCompat.getDrawable(context, R.drawable.divider_line)
                        ?.let {
                            setDrawable(it)
                        }
                }
            )

        }
        myFolderLabelListAdapter =
            MyLabelListAdapter(FolderType.SubFolder, this).apply {
                registerAdapterDataObserver(
                    object : RecyclerView.AdapterDataObserver() {
                        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                            fragmentMyLabelListBinding?.myFolderLabelRecyclerView?.scrollToPosition(
                                0
                            )
                        }
                    }
                )
            }
        fragmentMyLabelListBinding?.myFolderLabelRecyclerView?.apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = myFolderLabelListAdapter
            // The sub-folder list starts out filtered with an empty folder name. The real folder
            // contents arrive through onFolderClick or the folder-type observer.
            myFolderLabelListAdapter.submitList(
                myLabelViewModel.filterSubFolderFile(
                    myLabelViewModel.myLabelDataSource.value,
                    ""
                ).map { MyLabelDiffEntity(myLabelEntity = it, selectMode = currentSelectionMode) })
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL)
                .apply {
                    ContextCompat.getDrawable(context, R.drawable.divider_line)
                        ?.let {
                            setDrawable(it)
                        }
                }
            )
        }
        // Hides the folder panel and posts MainFolder. postValue is delivered later on the main
        // thread, and the folder-type observer then resubmits the main list.
        fragmentMyLabelListBinding?.folderBackButton?.setOnClickListener {
            fragmentMyLabelListBinding?.folderLayout?.visibility = View.GONE
            myLabelViewModel.myLabelSaveFilesTypeDatasource.postValue(FolderType.MainFolder)
        }

        updateMyLabelViewVisibleState()
    }

    override fun onResume() {
        super.onResume()

        // onResume can run many times with the same view lifecycle owner. Removing the old
        // observers first stops each resume from adding another one that would handle every change
        // again.
        myLabelViewModel.myLabelDataSource.removeObservers(viewLifecycleOwner)
        myLabelViewModel.myLabelSaveFilesTypeDatasource.removeObservers(viewLifecycleOwner)
        // LiveData hands an active new observer its current value, so the lists refresh right away
        // on every resume.
        myLabelViewModel.myLabelDataSource.observe(viewLifecycleOwner) { newData ->
            if (myLabelViewModel.myLabelSaveFilesTypeDatasource.value == FolderType.SubFolder && myLabelViewModel.currentSavedFilesType == SavedFilesType.SavedLabel) {
                val subFolderList = myLabelViewModel.filterSubFolderFile(
                    myLabelViewModel.savedLbxFileList.value,
                    myLabelViewModel.currentFolderName
                )

                onDataReceived(
                    myLabelList = subFolderList,
                    isFolder = (myLabelViewModel.myLabelSaveFilesTypeDatasource.value == FolderType.SubFolder)
                )
                // The opened folder no longer has any labels, so go back to the main folder
                if (subFolderList.isEmpty()) {
                    fragmentMyLabelListBinding?.folderLayout?.visibility = View.GONE
                    myLabelViewModel.myLabelSaveFilesTypeDatasource.postValue(FolderType.MainFolder)
                    val mainFolderList =
                        myLabelViewModel.filterMainFolderFile(newData)
                    // The main list is submitted right away. The folder-type observer will run
                    // again once the posted MainFolder value arrives.
                    onDataReceived(mainFolderList, isFolder = false)
                }

            } else {
                // When the type is null, nothing is submitted.
                when (fragmentSavedType) {
                    SavedFilesType.SavedLabel -> {
                        val mainFolderList =
                            myLabelViewModel.filterMainFolderFile(newData)
                        onDataReceived(mainFolderList, isFolder = false)
                    }
                    SavedFilesType.PrintLog -> {
                        val printLogList =
                            myLabelViewModel.filterPrintLogFile(newData)
                        onDataReceived(printLogList, isFolder = false)
                    }
                    else -> {
                    }
                }
            }
        }
        // Opening a folder shows the panel, sets the title and submits that folder's entries. Any
        // other value, or a type other than SavedLabel, resubmits the main list for the current
        // type.
        myLabelViewModel.myLabelSaveFilesTypeDatasource.observe(viewLifecycleOwner) { newData ->
            if (newData == FolderType.SubFolder && fragmentSavedType == SavedFilesType.SavedLabel) {
                fragmentMyLabelListBinding?.folderLayout?.visibility = View.VISIBLE
                fragmentMyLabelListBinding?.folderBackButton?.visibility = View.VISIBLE
                // The title drops a trailing ".zip", so "Cables.zip" shows as "Cables", while a
                // name without that suffix is shown unchanged.
                fragmentMyLabelListBinding?.folderTitleView?.text =
                    myLabelViewModel.currentFolderName.removeSuffix(".zip")
                val list = myLabelViewModel.filterSubFolderFile(
                    myLabelViewModel.myLabelDataSource.value,
                    myLabelViewModel.currentFolderName
                )
                onDataReceived(
                    myLabelList = list,
                    isFolder = true
                )
            } else {
                when (fragmentSavedType) {
                    SavedFilesType.SavedLabel -> {
                        val mainFolderList =
                            myLabelViewModel.filterMainFolderFile(myLabelViewModel.myLabelDataSource.value)
                        onDataReceived(mainFolderList, isFolder = false)
                    }
                    SavedFilesType.PrintLog -> {
                        val printLogList =
                            myLabelViewModel.filterPrintLogFile(myLabelViewModel.myLabelDataSource.value)
                        onDataReceived(printLogList, isFolder = false)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stored here so a recreated instance can restore it in onViewCreated.
        viewModel.savedType = fragmentSavedType
    }

    /**
     * The mode is derived from the data: if any entry is selected it is Select, otherwise Normal.
     * For example, deselecting the last selected entry returns the list to Normal without any
     * other call. The mode is changed before mapping, so every wrapped entry carries the new mode.
     */
    private fun onDataReceived(myLabelList: List<MyLabelEntity>, isFolder: Boolean) {
        changeSelectMode(
            if (myLabelList.any { it.isSelected }) MyLabelSelectMode.Select else MyLabelSelectMode.Normal
        )
        if (isFolder) {
            myFolderLabelListAdapter.submitList(
                myLabelList.map {
                    MyLabelDiffEntity(
                        myLabelEntity = it,
                        selectMode = currentSelectionMode
                    )
                }
            ) {
                // Runs after the diff is applied and forces a full rebind, so rows redraw even
                // where the diff finds no change.
                myFolderLabelListAdapter.notifyDataSetChanged()
            }
        } else {
            myLabelListAdapter.submitList(
                myLabelList.map {
                    MyLabelDiffEntity(
                        myLabelEntity = it,
                        selectMode = currentSelectionMode
                    )
                }
            ) {
                myLabelListAdapter.notifyDataSetChanged()
            }
        }
        // The empty state is checked against the main list only, even after a folder update.
        updateMyLabelViewVisibleState()

    }

    /**
     * With no search key, the empty text reads no_saved_labels. Otherwise it is the
     * search_not_found format filled with the key.
     */
    private fun updateMyLabelViewVisibleState() {
        fragmentMyLabelListBinding?.myLabelEmptyText?.text = if (AppPreferences.AppInfo.SearchKey.value.isEmpty()) {
            getString(R.string.no_saved_labels)

        } else {
            val messageString = getString(R.string.search_not_found)
            String.format(messageString, AppPreferences.AppInfo.SearchKey.value)


        }

        if (getLbxFilesList().isEmpty()) {
            fragmentMyLabelListBinding?.myLabelRecyclerView?.visibility = View.GONE
            fragmentMyLabelListBinding?.myLabelEmptyText?.visibility = View.VISIBLE
        } else {
            fragmentMyLabelListBinding?.myLabelRecyclerView?.visibility = View.VISIBLE
            fragmentMyLabelListBinding?.myLabelEmptyText?.visibility = View.GONE
        }
    }

    /**
     * dataList is rebuilt the same way as the list the tapped adapter shows, so position indexes
     * the same entry. Every entry in the shared source is copied into a new list instead of being
     * changed in place, so posting it counts as a new value and the observers run.
     */
    private fun changeSelectedStatus(position: Int, isSelected: Boolean, folderType: FolderType) {
        val dataList = when (folderType) {
            FolderType.MainFolder -> {
                when (fragmentSavedType) {
                    SavedFilesType.SavedLabel -> myLabelViewModel.filterMainFolderFile(
                        myLabelViewModel.myLabelDataSource.value
                    )
                    SavedFilesType.PrintLog -> myLabelViewModel.filterPrintLogFile(
                        myLabelViewModel.myLabelDataSource.value
                    )
                    else -> emptyList()
                }
            }
            FolderType.SubFolder -> {
                myLabelViewModel.filterSubFolderFile(
                    myLabelViewModel.myLabelDataSource.value,
                    myLabelViewModel.currentFolderName
                )
            }
        }
        // Entries matching the clicked item by file path or folder path get the new state
        val selectedList = myLabelViewModel.myLabelDataSource.value?.map {
            MyLabelEntity(
                lbxFile = it.lbxFile,
                isSelected = if (dataList[position].lbxFile?.path != null && dataList[position].lbxFile?.path == it.lbxFile?.path) {
                    isSelected
                } else if (dataList[position].folderPath != null && dataList[position].folderPath == it.folderPath) {
                    isSelected
                } else {
                    it.isSelected
                },
                saveFileType = it.saveFileType,
                folderPath = it.folderPath,
                lbxsFile = it.lbxsFile
            )
        }
        // Delivered later on the main thread. The data observer then calls onDataReceived, which
        // sets the mode again from the new selection.
        myLabelViewModel.myLabelDataSource.postValue(selectedList)

    }

    /**
     * Returns early when the mode is unchanged. The back button shows only while the folder panel
     * is visible and the mode is Normal, so it is hidden during selection.
     */
    private fun changeSelectMode(selectMode: MyLabelSelectMode) {
        if (currentSelectionMode == selectMode) return
        currentSelectionMode = selectMode
        myLabelViewModel.currentSelectionMode.value = selectMode
        fragmentMyLabelListBinding?.folderBackButton?.visibility =
            if (fragmentMyLabelListBinding?.folderLayout?.visibility == View.VISIBLE && selectMode == MyLabelSelectMode.Normal) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Flips the tapped entry's current selection, read from the same filtered list the adapter
     * shows.
     */
    private fun multipleSelect(position: Int, folderType: FolderType) {
        val dataList = when (folderType) {
            FolderType.MainFolder -> {
                when (fragmentSavedType) {
                    SavedFilesType.SavedLabel -> myLabelViewModel.filterMainFolderFile(
                        myLabelViewModel.myLabelDataSource.value
                    )
                    SavedFilesType.PrintLog -> myLabelViewModel.filterPrintLogFile(
                        myLabelViewModel.myLabelDataSource.value
                    )
                    else -> emptyList()
                }
            }
            FolderType.SubFolder -> {
                myLabelViewModel.filterSubFolderFile(
                    myLabelViewModel.myLabelDataSource.value,
                    myLabelViewModel.currentFolderName
                )
            }
        }
        changeSelectedStatus(
            position = position,
            isSelected = !dataList[position].isSelected,
            folderType = folderType
        )
    }

    /**
     * In Normal mode, the entry is looked up by position in the list for the tapped adapter and
     * passed to the host. In Select mode, the tap toggles selection instead.
     */
    override fun onItemClick(view: View, position: Int, folderType: FolderType) {
        when (currentSelectionMode) {
            MyLabelSelectMode.Normal -> {
                val selectedItem = when (folderType) {
                    FolderType.MainFolder -> getLbxFilesList()[position]
                    FolderType.SubFolder -> myLabelViewModel.filterSubFolderFile(
                        myLabelViewModel.myLabelDataSource.value,
                        myLabelViewModel.currentFolderName
                    )[position]
                }
                savedFilesListAdapterListener.onClickItem(selectedItem)
            }
            MyLabelSelectMode.Select -> {
                multipleSelect(position, folderType)
            }
            else -> {
            }
        }
    }

    /**
     * A long press in Normal mode selects the entry and switches to Select at once. When the
     * posted list arrives, onDataReceived finds a selected entry and keeps Select.
     */
    override fun onItemLongClick(view: View, position: Int, folderType: FolderType) {
        when (currentSelectionMode) {
            MyLabelSelectMode.Normal -> {
                changeSelectedStatus(position, true, folderType)
                changeSelectMode(MyLabelSelectMode.Select)
            }
            MyLabelSelectMode.Select -> {
                multipleSelect(position, folderType)
            }
            else -> {
            }
        }
    }

    /**
     * In Select mode a folder tap toggles selection instead of opening the folder. Otherwise the
     * folder name is stored before the posted SubFolder value is delivered, so the observer
     * filters by the right folder. The direct onDataReceived call shows the contents without
     * waiting for it.
     */
    override fun onFolderClick(folderName: String, position: Int, folderType: FolderType) {
        if (currentSelectionMode == MyLabelSelectMode.Select) {
            multipleSelect(position, folderType)
            return
        }
        myLabelViewModel.myLabelSaveFilesTypeDatasource.postValue(FolderType.SubFolder)
        myLabelViewModel.currentFolderName = folderName
        fragmentMyLabelListBinding?.folderLayout?.visibility = View.VISIBLE
        fragmentMyLabelListBinding?.folderBackButton?.visibility = View.VISIBLE
        onDataReceived(
            myLabelList = myLabelViewModel.filterSubFolderFile(
                myLabelViewModel.myLabelDataSource.value,
                folderName
            ),
            isFolder = true
        )
        fragmentMyLabelListBinding?.folderTitleView?.text = folderName.removeSuffix(".zip")

    }

    /**
     * Implemented by the host, which receives the entry tapped in Normal mode.
     */
    interface MyLabelListFragmentListener {
        fun onClickItem(selectedFile: MyLabelEntity)
    }

    /**
     * The view is destroyed while the fragment may live on, so the binding is dropped here, and
     * later safe calls on it do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fragmentMyLabelListBinding = null
    }

}

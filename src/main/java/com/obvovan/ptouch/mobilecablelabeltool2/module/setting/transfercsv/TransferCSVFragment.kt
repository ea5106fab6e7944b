/*
 * Hosts the CSV transfer screen. On view creation it wires up the module and forwards toolbar taps
 * to back navigation or the presenter. It shows the file names the presenter reports. The
 * presenter is a ViewModel and survives configuration changes, while the binding exists only
 * between onCreateView and onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentTransferCsvBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension

class TransferCSVFragment: Fragment(), TransferCSVContracts.PresentionCallback, FragmentExtension {
    private var fragmentTransferCsvBinding: FragmentTransferCsvBinding? = null
    /**
     * Scoped to this fragment by viewModels, so recreation returns the same instance until the
     * fragment is finally destroyed.
     */
    val presenter: TransferCSVContracts.Presention by viewModels<TransferCSVPresenter>()

    private val args: TransferCSVFragmentArgs by navArgs()

    private lateinit var fileListAdapter: CSVFileListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentTransferCsvBinding = FragmentTransferCsvBinding.inflate(inflater, container, false)
        return fragmentTransferCsvBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start, or a presenter that has lost its interaction, gets a full assembly.
        // Otherwise the retained presenter is reconnected to this new view.
        if (savedInstanceState == null || presenter.interaction == null) {
            TransferCSVRouter.assembleModule(this)
        } else {
            TransferCSVRouter.reassembleModule(this)
        }
        fileListAdapter = CSVFileListAdapter()
        fragmentTransferCsvBinding?.csvFileListRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = fileListAdapter
        }
        fragmentTransferCsvBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }
        fragmentTransferCsvBinding?.toolbar?.menu?.findItem(R.id.item_transfer)?.setOnMenuItemClickListener {
            presenter.transferButtonDidTap()
            return@setOnMenuItemClickListener true
        }
        // Runs on every view creation, so the navigation argument URIs reach the presenter again
        // after a rotation.
        context?.let { safeContext ->
            presenter.onCreate(safeContext, args.csvFileUriList)
        }
    }

    override fun updateCSVFileList(files: List<String>) {
        fileListAdapter.submitList(files)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no views while on the back stack.
        fragmentTransferCsvBinding = null
    }
}

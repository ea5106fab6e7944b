/*
 * Shows the selectable fonts in a RecyclerView inside a full-screen dialog theme. Its presenter is
 * a ViewModel that the router wires to an interactor. In onViewCreated the font property type is
 * read from the arguments, the module is assembled or reconnected, the adapter is attached, and
 * only then is presenter.onCreate called. That order matters because onCreate does nothing while
 * the presenter has no interaction, and the list reaches the screen through updateFontList, which
 * needs the adapter already in place. Tapping a row goes back to the presenter, which sends a
 * fresh list to updateFontList.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewTextObjectFontBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BundleExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty.SelectFontPropertyContracts

/**
 * フォント選択画面の View
 */
class SelectFontFragment : Fragment(), SelectFontContracts.PresentionCallback, BundleExtension {
    /**
     * Presention
     */
    val presenter: SelectFontContracts.Presention by viewModels<SelectFontPresenter>()

    /**
     * フォント選択画面のView
     */
    private var viewTextObjectFontBinding: ViewTextObjectFontBinding? = null

    /**
     * フォント一覧を表示する View を生成する
     * @param inflater android.view.LayoutInflater
     * @param container android.view.ViewGroup
     * @param savedInstanceState Bundle
     * @return android.view.View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater is cloned with the full-screen dialog theme, so the layout takes its
        // styling from that theme rather than from the host activity.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme_FullscreenDialog)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        viewTextObjectFontBinding = ViewTextObjectFontBinding.inflate(localInflater, container, false)
        return viewTextObjectFontBinding?.root
    }

    /**
     * ViewがCreateされたら呼ばれる
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments are missing or hold something that is not a SelectFontPropertyType, the
        // screen falls back to Text.
        val fontPropertyType =
                (arguments?.let {
                    it.getSerializableOfOS(SELECT_FONT_PROPERTY_KEY,
                            SelectFontPropertyContracts.SelectFontPropertyType::class.java)
                } as? SelectFontPropertyContracts.SelectFontPropertyType)
                        ?: SelectFontPropertyContracts.SelectFontPropertyType.Text
        // A null state means this is the first creation, so a new interactor and router are built.
        // Otherwise the presenter's existing router and view references are re-pointed at this
        // fragment.
        if (savedInstanceState == null) {
            SelectFontRouter.assembleModule(this, fontPropertyType)
        } else {
            SelectFontRouter.reassembleModule(this)
        }

        val binding = viewTextObjectFontBinding
        binding?.fontListRecyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)

            val fontSelectAdapter = SelectFontAdapter()
            // Only the tapped item is forwarded; the view and position are ignored.
            fontSelectAdapter.listener = object : SelectFontAdapter.OnItemClickListener {
                override fun onItemClickListener(view: View, position: Int, item: SelectFontEntity) {
                    presenter.itemDidSelect(item)
                }
            }
            adapter = fontSelectAdapter
        }

        // The list is built from here on. It comes back through the presenter's fontDataDidCreate
        // to updateFontList, which finds the adapter set above.
        presenter.onCreate()
    }

    /**
     * フォントデータを元に View を更新する
     * @param fontList 選択可能なフォント一覧
     */
    override fun updateFontList(fontList: List<SelectFontEntity>) {
        val fontListRecyclerView = viewTextObjectFontBinding?.fontListRecyclerView
        // If the view has been destroyed or the adapter is not a SelectFontAdapter, the update is
        // dropped silently.
        val adapter = fontListRecyclerView?.adapter as? SelectFontAdapter
        adapter?.updateContents(fontList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released here, so any updateFontList calls that arrive after this do
        // nothing.
        viewTextObjectFontBinding = null
    }

    companion object {
        private const val SELECT_FONT_PROPERTY_KEY = "SelectFontPropertyTypeKey"

        /**
         * インスタンス生成
         * @param fontPropertyType フォントデータの出し分けに使用する SelectFontPropertyType
         * @return SelectFontFragment
         */
        fun newInstance(fontPropertyType: SelectFontPropertyContracts.SelectFontPropertyType) =
            SelectFontFragment().apply {
                // The type is stored under the same key that onViewCreated reads, with the
                // String-to-enum pair placed in the Bundle by bundleOf.
                arguments = bundleOf(SELECT_FONT_PROPERTY_KEY to fontPropertyType)
            }
    }
}

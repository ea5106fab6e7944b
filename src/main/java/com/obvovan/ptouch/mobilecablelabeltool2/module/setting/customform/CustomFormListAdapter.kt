/*
 * Shows the custom form files as checkbox rows followed by one extra "add" row at the end.
 * getItemViewType turns a position into a Type ordinal, onCreateViewHolder maps that ordinal back
 * to a Type to pick the layout, and onBindViewHolder wires the clicks. Clicks are only forwarded
 * to the listener; a checkbox tap reports its new state but the adapter does not store it. The add
 * row reports a null item, which is how the listener tells it apart from a file row.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R

class CustomFormListAdapter(
    private var customFormFileList: List<CustomFormFile> = CustomFormManager.getSortedCustomFormFileList(),
) : RecyclerView.Adapter<CustomFormListAdapter.CustomFormViewHolder>() {
    //region 定数
    /**
     * タイプ
     */
    enum class Type {
        /**
         * 情報
         */
        Info,

        /**
         * 追加
         */
        Add
    }
    //endregion

    //region プロパティ
    /**
     * タップイベントリスナ
     */
    var listener: OnItemClickListener? = null
    //endregion

    //region イベントハンドラ
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomFormViewHolder {
        // An ordinal that matches no Type falls back to Info.
        val type = Type.values().firstOrNull{ it.ordinal == viewType } ?:Type.Info
        val view = when(type) {
            Type.Info  -> { LayoutInflater.from(parent.context).inflate(R.layout.view_custom_form_list_item, parent, false) }
            Type.Add -> { LayoutInflater.from(parent.context).inflate(R.layout.view_custom_form_list_add_item, parent, false) }
        }
        return CustomFormViewHolder(view, type)
    }

    /**
     * E.g. 3 files give 4 rows: positions 0 to 2 are files and 3 is the add row.
     */
    override fun getItemCount(): Int {
        // 追加ボタン用項目を考慮して+1した数を返す
        return customFormFileList.count() + 1
    }

    override fun onBindViewHolder(viewHolder: CustomFormViewHolder, position: Int) {
        when(viewHolder.type) {
            // getOrNull guards against a position beyond the list, leaving the row unbound.
            Type.Info -> {
                // バインド先がない場合は何もしない
                val item = customFormFileList.getOrNull(index = position)?: return

                // チェックボックス生成
                viewHolder.view.findViewById<CheckBox?>(R.id.customFormCheckBox)?.apply {
                    this.text = item.displayName
                    // The checked state is taken from the stored preference on every bind, so a
                    // recycled view shows the correct value.
                    this.isChecked = item.isActive
                    this.setOnClickListener {
                        // The position is the one captured at bind time, and isChecked is read
                        // after the tap has already toggled the box.
                        listener?.onItemCheckListener(
                            view = viewHolder.view,
                            position = position,
                            isChecked = this.isChecked,
                            item = item
                        )
                    }
                }
                // 情報ボタン生成
                viewHolder.view.findViewById<ImageView>(R.id.customFormInfoImageView).apply {
                    this.setOnClickListener {
                        listener?.onItemClickListener(
                            view = viewHolder.view,
                            position = position,
                            item = item
                        )
                    }
                }
            }
            Type.Add -> {
                // イベントハンドリング用の設定
                viewHolder.view.setOnClickListener {
                    // The null item marks this as the add row.
                    listener?.onItemClickListener(
                        view = viewHolder.view,
                        position = position,
                        item = null
                    )
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int{
        // This uses the same boundary as getItemCount, so exactly one position, the last one,
        // becomes Add.
        return if(position < customFormFileList.count()){
            Type.Info.ordinal
        }else{
            Type.Add.ordinal
        }
    }
    //endregion

    //region その他
    /**
     * 一覧項目クリックコールバック用イベントリスナ
     */
    interface OnItemClickListener {
        /**
         * 一覧項目クリック時のイベントハンドラ
         *
         * @param view クリックされたリスト項目
         * @param position クリックされたリスト項目の位置
         * @param item 該当項目に対応するカスタムフォーム定義ファイル情報
         */
        fun onItemClickListener(
            view: View,
            position: Int,
            item: CustomFormFile?
        )

        /**
         * チェックボックスクリック時のイベントハンドラ
         *
         * @param view クリックされたリスト項目
         * @param position クリックされたリスト項目の位置
         * @param isChecked チェックボックスの選択状態
         * @param item 該当項目に対応するカスタムフォーム定義ファイル情報
         */
        fun onItemCheckListener(
            view: View,
            position: Int,
            isChecked: Boolean,
            item: CustomFormFile?
        )
    }

    /**
     * RecyclerView.ViewHolderの拡張クラス
     */
    class CustomFormViewHolder(var view: View, val type: Type): RecyclerView.ViewHolder(view)
    //endregion
}

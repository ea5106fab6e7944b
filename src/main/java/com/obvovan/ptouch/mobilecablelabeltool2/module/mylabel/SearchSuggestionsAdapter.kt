/*
 * Shows search suggestion strings taken from a Cursor. updateCursor closes the earlier cursor,
 * copies column 2 of each row into a new list and redraws every row. A click passes the row view,
 * position and text to listener. The cursor is closed when the adapter leaves its RecyclerView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R

class SearchSuggestionsAdapter : RecyclerView.Adapter<SearchSuggestionsAdapter.SuggestViewHolder>() {
    /**
     * Rows come only from this list and never straight from the cursor.
     */
    private var suggestionList : ArrayList<String> = ArrayList()
    private var suggestCursor : Cursor? = null

    var listener: OnItemClickListener? = null

    /**
     * ViewHolder生成
     *
     * @param parent
     * @param viewType
     * @return
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : SuggestViewHolder {

        // attachToRoot is false because RecyclerView adds the view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_suggest_list, parent, false)

        return SuggestViewHolder(view)

    }

    /**
     * ViewBind
     *
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: SuggestViewHolder, position: Int) {

        val suggestion = suggestionList[position]
        holder.view.findViewById<TextView>(R.id.textView).text = suggestion
        // The listener is read at click time, while position and text are fixed at bind time.
        holder.view.setOnClickListener() {
            listener?.onItemClickListener(holder.view, position, suggestion)
        }

    }

    /**
     * 件数取得
     *
     * @return
     */
    override fun getItemCount(): Int {

        return suggestionList.size

    }

    /**
     * カーソル更新
     *
     * @param cursor
     */
    fun updateCursor(cursor: Cursor?) {

        val previous = this.suggestCursor
        // The identity check stops a cursor that is passed in again from being closed.
        if (previous != null && previous !== cursor && !previous.isClosed) {
            previous.close()
        }

        this.suggestCursor = cursor

        setSuggestionList()

        // Runs after the list is rebuilt so that getItemCount sees the new size.
        notifyDataSetChanged()

    }

    /**
     * サジェストリスト生成
     *
     */
    private fun setSuggestionList() {

        val suggests: ArrayList<String> = ArrayList()

        val cursor: Cursor? = suggestCursor

        if (cursor != null) {
            // Reads from the cursor's current position onward, and a null cursor leaves the list
            // empty.
            while (cursor.moveToNext()) {
                suggests.add(cursor.getString(2))
            }
        }

        suggestionList = suggests

    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        suggestCursor?.let { if (!it.isClosed) it.close() }
        suggestCursor = null
    }

    class SuggestViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int, text: String)
    }

}

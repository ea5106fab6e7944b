// Replacement for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// the view holder of the table's cells, column headers and row headers.
package com.evrencoskun.tableview.adapter.recyclerview.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AbstractViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** Called when the list puts this holder back in its pool. */
    open fun onViewRecycled() {
    }
}

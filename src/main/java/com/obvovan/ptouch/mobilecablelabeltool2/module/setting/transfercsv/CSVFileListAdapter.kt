/*
 * Shows CSV file names in a RecyclerView, one inflated list item per string. New lists arrive
 * through ListAdapter.submitList, which compares them with FileListDiffCallback before updating
 * rows.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obvovan.ptouch.mobilecablelabeltool2.R

class CSVFileListAdapter : ListAdapter<String, CSVFileListAdapter.FileItemViewHolder>(FileListDiffCallback()) {

    class FileItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, so each bind only sets the text.
         */
        val fileNameTextView: TextView = view.findViewById(R.id.fileName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_csv_file_list_item, parent, false)
        return FileItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileItemViewHolder, position: Int) {
        holder.fileNameTextView.text = getItem(position)
    }
}

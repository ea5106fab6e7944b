/*
 * Shows fonts as a list of radio buttons, each drawn in its own typeface, and reports taps to an
 * optional listener. The whole list is replaced through updateContents, which rebinds every row.
 * The checked row is worked out from the entries' isSelected flags on each bind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import java.io.File

class SelectFontAdapter(private var fontInfoList: List<SelectFontEntity> = listOf()) : 
    RecyclerView.Adapter<SelectFontAdapter.SelectFontViewHolder>() {

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int, item: SelectFontEntity)
    }

    var listener: OnItemClickListener? = null

    class SelectFontViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectFontViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.part_font_list_item, parent, false)
        return SelectFontViewHolder(view)
    }

    /**
     * Each bind scans the whole list for the first entry flagged isSelected, so with several
     * flagged only the first row is checked, and with none no row is checked.
     */
    override fun onBindViewHolder(holder: SelectFontViewHolder, position: Int) {
        val fontInfo = fontInfoList[position]
        val button = holder.view.findViewById(R.id.font_list_item) as RadioButton

        button.textSize = 20f
        button.setTextColor(Color.BLACK)

        // The default system font entry shows a localized label instead of its own font name.
        button.setText(
            if (fontInfo.isDefaultSystemFont) BrApplication.instance.resources.getString(R.string.system_font)
            else fontInfo.fontName
        )

        // When the font file is missing the row falls back to Typeface.DEFAULT instead of failing;
        // when it exists the file is loaded again on every bind.
        val file = File(fontInfo.filePath)
        val typeface = if (file.exists())
            Typeface.createFromFile(file)
        else
            Typeface.DEFAULT

        button.setTypeface(typeface)
        val selectedPos = fontInfoList.indexOfFirst { it.isSelected }
        button.isChecked = selectedPos == position

        // The entry is read from whatever list the adapter holds when the click happens, using the
        // position captured at bind time.
        holder.view.setOnClickListener {
            listener?.onItemClickListener(holder.view, position, fontInfoList[position])
        }
    }

    override fun getItemCount(): Int {
        return fontInfoList.size
    }

    fun updateContents(fontInfoList: List<SelectFontEntity>) {
        this.fontInfoList = fontInfoList
        notifyDataSetChanged()
    }
}

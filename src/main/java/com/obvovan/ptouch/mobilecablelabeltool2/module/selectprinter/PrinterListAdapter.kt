/*
 * Shows found printers in a RecyclerView and adds fixed extra rows that depend on the interface
 * and on the search state. getItemCount and getItemViewType decide what each position holds: a
 * printer, a not-found placeholder, a confirm row, a manual-selection row or a spacer.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills it in. All
 * list, search, interface, selected and connecting state changes only through the two update
 * methods, and each of them redraws every row.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

class PrinterListAdapter(private var printerInfoList: List<PrinterInfo> = listOf(),
                         private var selectedPrinter: PrinterInfo? = null,
                         private var connectingPrinter: PrinterInfo? = null,
                         private var isSearching: Boolean = true,
                         private var interfaceType: InterfaceType = InterfaceType.WIFI) : RecyclerView.Adapter<PrinterListAdapter.PrinterListViewHolder>() {

    /**
     * RecyclerView receives these ordinals as view types, so reordering the entries changes which
     * layout each number inflates.
     */
    enum class Type(val layoutRes: Int) {
        PrinterItem(R.layout.part_printer),
        NotFound(R.layout.part_printer_not_found),
        IPSelect(R.layout.part_manually_printer_select_item),
        Confirm(R.layout.part_printer_confirm),
        PrivateSpac(R.layout.part_private_space)
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int, item: PrinterInfo?)
    }

    var listener: OnItemClickListener? = null

    class PrinterListViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    /**
     * This is true only once searching has stopped with an empty list, so an empty list during a
     * search shows no placeholder.
     */
    private val printerIsNotFound get() = printerInfoList.isEmpty() && isSearching.not()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrinterListViewHolder {
        val type = Type.values().firstOrNull { it.ordinal == viewType } ?: Type.PrinterItem
        val view = LayoutInflater.from(parent.context).inflate(type.layoutRes, parent, false)
        return PrinterListViewHolder(view)
    }

    override fun onBindViewHolder(holder: PrinterListViewHolder, position: Int) {

        // Positions past the end of the list are extra rows with no printer, and they take the
        // fallback branch below.
        printerInfoList.getOrNull(position)?.let { data ->
            holder.view.findViewById<ImageView>(R.id.printerImageView).setImageDrawable(data.printer?.image)
            holder.view.findViewById<TextView>(R.id.printerNameTextView).text = when {
                data.isWiFiDirectPrinter() -> data.ssid
                data.isBluetoothPrinter() -> data.bluetoothName
                else -> data.printer?.modelName
            }
            holder.view.findViewById<TextView>(R.id.ipAddressTextView).text =
                    when {
                        data.isWiFiDirectPrinter() -> "Wireless Direct"
                        data.isBluetoothPrinter() -> ""
                        else -> data.ipAddress
                    }
            // Network printers match the selection by IP address and Bluetooth printers by MAC
            // address, while a Wi-Fi Direct row never shows the check mark.
            holder.view.findViewById<View>(R.id.selectedCheckImageView).visibility =
                        when {
                            data.isWiFiDirectPrinter().not() && data.isBluetoothPrinter().not() && data.ipAddress == selectedPrinter?.ipAddress -> View.VISIBLE
                            data.isBluetoothPrinter() && data.macAddress == selectedPrinter?.macAddress -> View.VISIBLE
                            else -> View.GONE
                        }
            // The spinner shows only on Wi-Fi Direct rows matched by SSID and on Bluetooth rows
            // matched by MAC, never on plain network rows.
            holder.view.findViewById<View>(R.id.connectingProgressBar).visibility =
                    when {
                        data.isWiFiDirectPrinter() && data.ssid == connectingPrinter?.ssid -> View.VISIBLE
                        data.isBluetoothPrinter() && data.macAddress == connectingPrinter?.macAddress -> View.VISIBLE
                        else -> View.GONE
                    }
        } ?: run {
            // The lookup is null-safe because not every extra layout has this text view; with
            // Bluetooth chosen and the adapter off or absent, the row asks the user to enable
            // Bluetooth.
            if(BrApplication.instance.bluetoothAdapter?.isEnabled != true && interfaceType == InterfaceType.BLUETOOTH) {
                holder.view.findViewById<TextView>(R.id.printerNameTextView)?.setText(R.string.enable_bluetooth)
            }
            else {
                holder.view.findViewById<TextView>(R.id.printerNameTextView)?.setText(R.string.not_available)
            }
        }

        // Only layouts that contain the explanation view get the settings link, and the new-task
        // flag is needed because the application context starts the activity.
        holder.view.findViewById<View>(R.id.printerSearchExplanationView)?.let {
            holder.view.findViewById<TextView>(R.id.confirmView).setOnClickListener {
                val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                BrApplication.instance.startActivity(intent)
            }
        }

        if (getItemViewType(position) == Type.NotFound.ordinal) {
            holder.view.findViewById<ImageView>(R.id.dividingLine).visibility = View.GONE
        } else if (getItemViewType(position) != Type.Confirm.ordinal) {
            // Every row except the confirm and not-found rows is clickable, and on the
            // manual-selection row the listener receives a null item.
            holder.view.setOnClickListener { view ->
                listener?.onItemClickListener(holder.view, position, printerInfoList.getOrNull(position))
                printerInfoList.getOrNull(position)?.also {
                    // Choosing a Bluetooth printer clears the stored IP address, choosing a
                    // network printer clears the stored MAC address, and a Wi-Fi Direct printer
                    // leaves both alone.
                    when{
                        it.isBluetoothPrinter() -> {
                            AppPreferences.Printer.IpAddress.value = ""
                        }
                        it.isWiFiDirectPrinter() || it.isBluetoothPrinter() -> {}
                        else -> {
                            AppPreferences.Printer.MacAddress.value = ""
                        }
                    }
                }
            }
        } else {
            holder.view.background = null
        }
    }

    override fun getItemCount(): Int {
        // For example, Wi-Fi with three printers gives 5 rows, and Wi-Fi with nothing found gives
        // 3. Bluetooth with nothing found gives just the placeholder up to the UPSIDE_DOWN_CAKE
        // API level and adds a spacer after it.
        return if(printerIsNotFound){
            if(interfaceType == InterfaceType.WIFI){
                3
            }
            else {
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) 1 else 2
            }
        }
        else{
            if(interfaceType == InterfaceType.WIFI) printerInfoList.size + 2
            else printerInfoList.size
        }
    }

    /**
     * The checks run in order: the placeholder takes position 0 first, and the last two Wi-Fi
     * positions are manual selection and confirm. Wi-Fi with nothing found and a count of 3
     * therefore gives NotFound, Confirm, IPSelect, and three printers put Confirm at 3 and
     * IPSelect at 4.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            printerIsNotFound && position == 0 -> if(position == 0) Type.NotFound else Type.IPSelect
            position == itemCount - 1 && interfaceType == InterfaceType.WIFI -> Type.IPSelect
            position == itemCount - 2 && interfaceType == InterfaceType.WIFI -> Type.Confirm
            printerIsNotFound && position == itemCount - 1 && interfaceType == InterfaceType.BLUETOOTH -> Type.PrivateSpac
            else -> Type.PrinterItem
        }.ordinal
    }


    /**
     * The list, search flag and interface are replaced together, so the count and view types are
     * worked out from matching values before the full redraw.
     */
    fun updateContents(printerInfoList: List<PrinterInfo>, isSearching: Boolean, interfaceType: InterfaceType) {
        this.printerInfoList = printerInfoList
        this.isSearching = isSearching
        this.interfaceType = interfaceType
        notifyDataSetChanged()
    }

    fun updateSelectedPrinter(selectedPrinterInfo: PrinterInfo?, connectingPrinterInfo: PrinterInfo?) {
        selectedPrinter = selectedPrinterInfo
        connectingPrinter = connectingPrinterInfo
        notifyDataSetChanged()
    }

}

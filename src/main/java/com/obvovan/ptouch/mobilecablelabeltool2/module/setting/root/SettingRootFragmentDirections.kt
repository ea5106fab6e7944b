/*
 * Produces the NavDirections for each navigation action leaving the settings root screen. Seven
 * factories return argument-free ActionOnlyNavDirections. The login and CSV transfer factories
 * wrap an array in a private class that puts it into a Bundle under a fixed key. The private
 * constructor leaves the companion factories as the only entry point.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.root

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData

/**
 * Never instantiated; callers use the companion functions only.
 */
class SettingRootFragmentDirections private constructor() {
  companion object {
    /**
     * These actions carry no arguments, so only the action id is passed.
     */
    fun toPrinterSelect(): NavDirections = ActionOnlyNavDirections(R.id.to_printer_select)

    fun toTransferCsvFragment(csvFileUriList: Array<Uri>): NavDirections =
        ToTransferCsvFragment(csvFileUriList)

    fun toLoginFlukeFragment(data: Array<OrganizationData>): NavDirections =
        ToLoginFlukeFragment(data)

    fun toDefaultFont(): NavDirections = ActionOnlyNavDirections(R.id.to_default_font)

    fun toCustomFormList(): NavDirections = ActionOnlyNavDirections(R.id.to_custom_form_list)

    fun toRegion(): NavDirections = ActionOnlyNavDirections(R.id.to_region)

    fun toFirmUpdate(): NavDirections = ActionOnlyNavDirections(R.id.to_firm_update)

    fun toInfo(): NavDirections = ActionOnlyNavDirections(R.id.to_info)

    fun toHelp(): NavDirections = ActionOnlyNavDirections(R.id.to_help)
  }

  private data class ToLoginFlukeFragment(
    val data: Array<OrganizationData>
  ) : NavDirections {
    /**
     * The id ties this object to the login action in the navigation graph.
     */
    override val actionId: Int = R.id.to_login_fluke_fragment

    /**
     * A new Bundle is built on every read, holding the array under the key "data".
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putParcelableArray("data", this.data)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as ToLoginFlukeFragment

      // Equality holds only when both hold the very same array object, not merely equal contents.
      if (data !== other.data) return false

      return true
    }

    /**
     * The hash is computed from the array's elements.
     */
    override fun hashCode(): Int = data.contentHashCode()
  }

  private data class ToTransferCsvFragment(
    val csvFileUriList: Array<Uri>
  ) : NavDirections {
    /**
     * The id ties this object to the CSV transfer action in the navigation graph.
     */
    override val actionId: Int = R.id.to_transfer_csv_fragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The URI array is stored under the key "csvFileUriList", which the receiving side must
        // read by that name.
        result.putParcelableArray("csvFileUriList", this.csvFileUriList)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as ToTransferCsvFragment

      // As with the login directions, arrays are compared by identity here.
      if (csvFileUriList !== other.csvFileUriList) return false

      return true
    }

    /**
     * The hash is taken from the URIs in the array.
     */
    override fun hashCode(): Int = csvFileUriList.contentHashCode()
  }
}

/*
 * Bundles the settings for one cable flag label into a single immutable value.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CableCableFlagProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormInputEntity

/**
 * As a data class, its equals and copy cover all five fields; customFormInputEntity is the only
 * nullable one.
 */
data class CableFlagInfo(
        val media: LbxMedia,
        val cableDiameter: Int,
        val flagLength: Int,
        val layout: CableCableFlagProperties.Layout,
        val customFormInputEntity: CustomFormInputEntity?)

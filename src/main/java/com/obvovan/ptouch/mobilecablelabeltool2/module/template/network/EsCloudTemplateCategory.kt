/*
 * Describes one cloud template category as a Serializable value with an id, a raw name and a
 * display label.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import java.io.Serializable

data class EsCloudTemplateCategory(
    val categoryId: String,

    val categoryName: String,

    val displayName: String) : Serializable

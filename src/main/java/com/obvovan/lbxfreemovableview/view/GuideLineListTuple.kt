/*
 * Holds guide lines split by axis; each list keeps its priority order.
 */
package com.obvovan.lbxfreemovableview.view

internal data class GuideLineListTuple(
    val vertical: List<GuideLine>,
    var horizontal: List<GuideLine>
)

/*
 * Turns a shop count into a one-entry log map, the number written as a decimal string.
 */
package com.obvovan.ptouch.bolap

data class ShopEventInfo(val count: Int) {
    companion object {
        const val bfPLTShopEventKey = "plt.shop.count"
    }

    fun toLog(): MutableMap<String, String> {
        return mutableMapOf(
            bfPLTShopEventKey to count.toString()
        )
    }
}

package com.belridex.companion.util

/**
 * Orders of the thematic lists; value is the position in the order-by dialogs.
 */
enum class OrderBy(val value: Int) {
    A_Z(0),
    Z_A(1),
    DATE_DESC(2),
    DATE_ASC(3);

    companion object {
        fun fromInt(value: Int): OrderBy? = values().firstOrNull { it.value == value }
    }
}

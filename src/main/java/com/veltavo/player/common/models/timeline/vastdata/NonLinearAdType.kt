/*
 * Maps each non-linear ad kind to its string type code.
 */
package com.veltavo.player.common.models.timeline.vastdata

enum class NonLinearAdType(val type: String) {
    TICKET_STUB("ticket-stub"),
    BRANDED_CONTENT("branded-content"),
    PAUSE_AD("pause")
}

/*
 * Event type and sender pair, compared by value as a data class.
 */
package com.veltavo.player.ui.core.overlay

internal data class EventRateKey(
    val eventType: String,
    val sender: String,
)

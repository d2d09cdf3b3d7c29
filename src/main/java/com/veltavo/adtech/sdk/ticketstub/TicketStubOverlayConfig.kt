/*
 * Holds the ticket stub overlay settings: its display policy, z-order, default duration and
 * default time offset. Every default comes from the companion constants.
 */
package com.veltavo.adtech.sdk.ticketstub

import com.veltavo.player.ui.common.overlay.OverlayPolicy
import kotlin.UInt as ZOrderIndex

public data class TicketStubOverlayConfig(
    val policy: OverlayPolicy = TicketStubOverlayPolicy.Default,
    val zOrderIndex: ZOrderIndex = DEFAULT_TICKET_STUB_Z_ORDER.toUInt(),
    val defaultOverlayDuration: Double = DEFAULT_TICKET_STUB_DURATION_SECONDS,
    val defaultTimeOffset: Double = DEFAULT_DELAYED_TICKET_STUB_IMPRESSION_SECONDS
) {
    public companion object {
        /**
         * Shared instance built entirely from the constructor defaults, so it carries
         * TicketStubOverlayPolicy.Default and z-order 11.
         */
        public val Default: TicketStubOverlayConfig = TicketStubOverlayConfig()

        internal const val DEFAULT_TICKET_STUB_DURATION_SECONDS = 5.0

        internal const val DEFAULT_DELAYED_TICKET_STUB_IMPRESSION_SECONDS = 3.0

        /**
         * Kept as an Int and converted with toUInt for the zOrderIndex field, whose type is UInt
         * under the ZOrderIndex alias.
         */
        internal const val DEFAULT_TICKET_STUB_Z_ORDER = 11
    }
}

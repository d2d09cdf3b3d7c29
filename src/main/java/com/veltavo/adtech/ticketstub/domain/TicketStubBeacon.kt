/*
 * The two beacon kinds a ticket stub ad fires, each carrying only its target URL.
 */
package com.veltavo.adtech.ticketstub.domain

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.core.models.Beacon

sealed class TicketStubBeacon : Beacon {
    data class Complete(override val url: Http.Url) : TicketStubBeacon()
    data class Impression(override val url: Http.Url) : TicketStubBeacon()
}

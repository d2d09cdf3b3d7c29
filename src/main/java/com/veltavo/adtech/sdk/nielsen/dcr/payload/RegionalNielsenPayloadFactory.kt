/*
 * Common contract for regional payload factories: given a playhead position, an event and the
 * current linear ad range or null, produce one payload.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.payload

import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.player.common.models.timeline.LinearAdRange

internal interface RegionalNielsenPayloadFactory {

    suspend fun buildPayload(
        position: Long,
        event: RegionalNielsenPayload.NielsenEvent,
        range: LinearAdRange?
    ): RegionalNielsenPayload
}

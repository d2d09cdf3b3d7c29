/*
 * As a fun interface, it can be given as a lambda that builds a payload from position, event and
 * program metadata.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload

fun interface NielsenPayloadFactory {
    fun build(
        position: Playback.Position,
        event: RegionalNielsenPayload.NielsenEvent,
        programMetadata: NielsenProgramMetadata
    ): RegionalNielsenPayload
}

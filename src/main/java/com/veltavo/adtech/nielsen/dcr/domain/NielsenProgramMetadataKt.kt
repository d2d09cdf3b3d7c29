/*
 * Defines fixed title and program labels and builds stream-type-specific program metadata from a
 * LoadedMetadata. VOD and STARTOVER streams get a new instance with fixed labels and a length from
 * nielsenContentLength. SIMULCAST keeps the receiver unchanged.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.module.nielsenContentLength

const val NIELSEN_TITLE_VOD = "on-demand content"

const val NIELSEN_TITLE_STARTOVER = "live"

const val NIELSEN_PROGRAM_VOD = "vod"

const val NIELSEN_PROGRAM_STARTOVER = "liveevent"

/**
 * The when is used as an expression with no else branch, so adding a StreamType value stops
 * compilation until it is handled here.
 */
internal fun NielsenProgramMetadata.getDataForStreamType(loadedMetadata: LoadedMetadata) = when (loadedMetadata.streamType) {
    // Arguments are positional, so NIELSEN_PROGRAM_VOD fills programTitle and NIELSEN_TITLE_VOD
    // fills episodeTitle.
    StreamType.VOD ->
        NielsenProgramMetadata(
            NIELSEN_PROGRAM_VOD,
            NIELSEN_TITLE_VOD,
            loadedMetadata.nielsenContentLength(programDuration)
        )
    StreamType.SIMULCAST -> this
    StreamType.STARTOVER ->
        NielsenProgramMetadata(
            NIELSEN_PROGRAM_STARTOVER,
            NIELSEN_TITLE_STARTOVER,
            loadedMetadata.nielsenContentLength(programDuration)
        )
}

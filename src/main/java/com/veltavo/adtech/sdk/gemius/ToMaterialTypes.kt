package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.gemius.MaterialType
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.Range
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * This function maps and transforms Range items to MaterialType
 * If Ad Range is provided, it's converted to MaterialType Ad and then emitted
 * If Chapter Range is provided, it's converted to Content
 * Any other Range emits nothing
 */
fun Flow<Range>.toMaterialTypes(): Flow<MaterialType> = transform { range ->
    when (range) {
        is LinearAdRange -> emit(
            MaterialType.Ad(
                Playback.Position(range.startTimeMs.timeMs),
                Playback.Duration(range.durationMs.durationMs)
            )
        )
        is ChapterRange -> emit(MaterialType.Content)
        else -> Unit
    }
}

package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

/**
 * Marks hit categories that carry a stream position, which the factory writes as the content
 * offset.
 */
internal interface OffsetInStream {
    val offset: Playback.Position
}

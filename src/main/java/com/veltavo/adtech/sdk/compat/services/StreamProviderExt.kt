/*
 * Maps a player stream provider to its SSAI provider, or to null when there is none.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.SsaiProvider
import com.veltavo.player.common.models.StreamProvider

/**
 * Any provider other than these three returns null, so callers must handle that case.
 */
fun StreamProvider.toCoreDomain(): SsaiProvider? = when (this) {
    StreamProvider.WISTERIA -> SsaiProvider.WISTERIA
    StreamProvider.GPS -> SsaiProvider.GPS
    StreamProvider.BOLT -> SsaiProvider.BOLT
    else -> null
}

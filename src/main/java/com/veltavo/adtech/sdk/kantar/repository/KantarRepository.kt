/*
 * Contract for setting up Kantar measurement: initialize returns a result holding a stream
 * tracker, whose calls start ad or content measurement and stop it.
 */
package com.veltavo.adtech.sdk.kantar.repository

import com.veltavo.adtech.kantar.KantarMarket

internal interface KantarRepository {
  fun initialize(
    site: String,
    appName: String,
    market: KantarMarket,
    playbackStateProvider: KantarPlaybackStateProvider,
  ): KantarInitResult

  interface KantarStreamTracker {
    fun startAdTracking(attributes: Map<String, Any?>)

    fun startContentTracking(attributes: Map<String, Any?>)

    fun stopTracking()
  }
}

/*
 * Builds the Kantar tracker and a player adapter from the device's display size and a playback
 * state provider, then returns a stream tracker that uses them. initialize stores both in fields,
 * replacing any earlier ones, and turns a null tracker or a thrown Exception into a Failure
 * instead of letting it escape. The returned tracker keeps at most one open stream: starting ad or
 * content tracking finishes the current stream before creating the next.
 */
package com.veltavo.adtech.sdk.kantar.repository

import android.content.Context
import com.veltavo.adtech.kantar.KantarMarket
import analytics.Player2 as Player
import analytics.Stream2 as Stream
import analytics.Tracker
import timber.log.Timber

internal class KantarRepositoryImpl(
  private val context: Context,
  private val playerName: String,
  private val playerVersion: String,
) : KantarRepository {
  private var springStreams: Tracker? = null
  private var streamAdapter: Player? = null

  override fun initialize(
    site: String,
    appName: String,
    market: KantarMarket,
    playbackStateProvider: KantarPlaybackStateProvider,
  ): KantarInitResult {
    // An Exception from getInstance, the resources lookup or the adapter constructor is logged and
    // returned as a Failure rather than thrown.
    return try {
      springStreams =
        Tracker.getInstance(
          site,
          appName,
          context,
          market.countryCode,
        )

      val displayMetrics = context.resources.displayMetrics
      val adapter =
        KantarStreamAdapter(
          playerName = playerName,
          playerVersion = playerVersion,
          screenWidth = displayMetrics.widthPixels,
          screenHeight = displayMetrics.heightPixels,
          playbackStateProvider = playbackStateProvider,
        )
      streamAdapter = adapter

      // Copying the mutable property into a local lets Kotlin smart-cast it to non-null for the
      // tracker constructor below.
      val springStreams = this.springStreams
      if (springStreams != null) {
        Timber.tag("KantarPlugin").d("Initialized Kantar stream adapter for site $site and market ${market.countryCode}")
        KantarInitResult.Success(
          KantarStreamTrackerImpl(
            springStreams = springStreams,
            streamAdapter = adapter,
          ),
        )
      } else {
        Timber.tag("KantarPlugin").e("Failed to initialize Kantar stream adapter")
        KantarInitResult.Failure(IllegalStateException("Failed to initialize Kantar components"))
      }
    } catch (e: Exception) {
      Timber.tag("KantarPlugin").e(e, "Failed to initialize Kantar stream adapter")
      KantarInitResult.Failure(e)
    }
  }

  class KantarStreamTrackerImpl(
    private val springStreams: Tracker,
    private val streamAdapter: Player,
  ) : KantarRepository.KantarStreamTracker {
    /**
     * Holds the stream opened by the last start call; it is null before any start and after
     * stopTracking.
     */
    private var currentStream: Stream? = null

    override fun startAdTracking(attributes: Map<String, Any?>) {
      stopTracking()
      currentStream =
        Tracker.createStream(
          streamAdapter,
          attributes,
        )
      Timber.tag("KantarPlugin").d("Started Kantar ad tracking - attributes = $attributes")
    }

    override fun startContentTracking(attributes: Map<String, Any?>) {
      stopTracking()
      currentStream =
        Tracker.createStream(
          streamAdapter,
          attributes,
        )
      Timber.tag("KantarPlugin").d("Started Kantar content tracking - attributes = $attributes")
    }

    /**
     * Finishes the open stream if one exists and then clears it, so a second call in a row does
     * nothing.
     */
    override fun stopTracking() {
      currentStream?.let {
        it.finish()
        Timber.tag("KantarPlugin").d("Stopped Kantar tracking stream")
      }
      currentStream = null
    }
  }
}

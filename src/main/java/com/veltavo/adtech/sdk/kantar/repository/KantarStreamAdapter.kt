/*
 * Exposes the player to the Kantar library, reading casting state, position, duration and video
 * size from the provider on each call so the values stay current. Position and duration pass
 * through toSeconds and are narrowed to Int. Player identity and screen size are fixed at
 * construction and returned in a new Meta object on each getMeta call.
 */
package com.veltavo.adtech.sdk.kantar.repository

import com.ralranex.adtech.common.toSeconds
import analytics.Player2 as Player

internal class KantarStreamAdapter(
  private val playerName: String,
  private val playerVersion: String,
  private val screenWidth: Int,
  private val screenHeight: Int,
  private val playbackStateProvider: KantarPlaybackStateProvider,
) : Player {
  override fun getMeta(): Player.Meta {
    return KantarStreamAdapterMeta(
      playerName = playerName,
      playerVersion = playerVersion,
      screenWidth = screenWidth,
      screenHeight = screenHeight,
    )
  }

  override fun isCasting(): Boolean {
    return playbackStateProvider.isCasting
  }

  override fun getPosition(): Int {
    return playbackStateProvider.position.toSeconds().toInt()
  }

  override fun getDuration(): Int {
    return playbackStateProvider.duration.toSeconds().toInt()
  }

  override fun getWidth(): Int {
    return playbackStateProvider.width
  }

  override fun getHeight(): Int {
    return playbackStateProvider.height
  }
}

/*
 * Immutable holder for the player name, version and screen size, which the Kantar library reads as
 * player metadata.
 */
package com.veltavo.adtech.sdk.kantar.repository

import analytics.Player2 as Player

internal class KantarStreamAdapterMeta(
  private val playerName: String,
  private val playerVersion: String,
  private val screenWidth: Int,
  private val screenHeight: Int,
) : Player.Meta {
  override fun getPlayerName() = playerName
  override fun getPlayerVersion() = playerVersion
  override fun getScreenWidth() = screenWidth
  override fun getScreenHeight() = screenHeight
}

package com.veltavo.adtech.sdk.kantar.repository

import analytics.Player

/**
 * Fixed player name, version and screen size returned to the tracker by getMeta.
 */
internal class KantarStreamAdapterMeta(
  override val playerName: String,
  override val playerVersion: String,
  override val screenWidth: Int,
  override val screenHeight: Int,
) : Player.Meta

package com.veltavo.adtech.kantar.adapter

import analytics.Player2

/**
 * @property playerName name of the player
 * @property playerVersion version of the player sdk
 */
internal class KantarSpringMeta(
    override val playerName: String,
    override val playerVersion: String,
    override val screenWidth: Int,
    override val screenHeight: Int,
    ) : Player2.Meta

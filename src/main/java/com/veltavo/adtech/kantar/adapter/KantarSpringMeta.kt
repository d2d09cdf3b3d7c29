package com.veltavo.adtech.kantar.adapter

import analytics.Player2

/**
 * @property playerName name of the player
 * @property playerVersion version of the player sdk
 */
internal class KantarSpringMeta(
    private val playerName: String,
    private val playerVersion: String,
    private val screenWidth: Int,
    private val screenHeight: Int,
    ) : Player2.Meta {
    override fun getPlayerName() = playerName
    override fun getPlayerVersion() = playerVersion
    override fun getScreenWidth() = screenWidth
    override fun getScreenHeight() = screenHeight
}

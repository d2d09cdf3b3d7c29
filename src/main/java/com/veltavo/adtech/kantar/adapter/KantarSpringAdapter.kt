package com.veltavo.adtech.kantar.adapter

import analytics.Player2
import com.veltavo.adtech.kantar.module.KantarListener

/**
 * Adapter for Kantar Spring SDK.
 *
 *@property playerName name of the player
 *@property playerVersion version of the player sdk
 *@property screenWidth screen width in pixels
 *@property screenHeight screen height in pixels
 */
internal class KantarSpringAdapter(
    private val playerName: String,
    private val playerVersion: String,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val listener: KantarListener,
) : Player2 {

    /**
     * Duration of the media in seconds
     * @return duration in seconds
     */
    override fun getDuration(): Int = listener.duration.toSeconds().toInt()

    /**
     * Received width of the media, in pixels
     * @return width of the media in pixels
     */
    override fun getWidth(): Int = listener.width

    /**
     * Received height of the media, in pixels
     * @return height of the media in pixels
     */
    override fun getHeight(): Int = listener.height

    /**
     * The casting state is read from the listener on every call, never cached.
     */
    override fun isCasting(): Boolean = listener.isCasting

    /**
     * Position of the currently playing media in seconds
     * @return position of the currently playing media in seconds
     */
    override fun getPosition(): Int = listener.position.toSeconds().toInt()

    /**
     * Meta data of the player and the screen
     * @return meta data specific to the player
     */
    override fun getMeta(): Player2.Meta {
        // Builds a new meta on each call. Screen size is fixed when the adapter is constructed,
        // while duration, position and media size are read live from the listener.
        return KantarSpringMeta(
            playerName = playerName,
            playerVersion = playerVersion,
            screenWidth = screenWidth,
            screenHeight = screenHeight,
            )
    }
}

package com.veltavo.player.volume

/**
 * Mute and volume of one player.
 */
interface VolumeControls {
    fun isMuted(): Boolean

    fun setMute(mute: Boolean)

    fun getVolume(): Int

    fun setVolume(level: Int)
}

/**
 * The controls of a player that has none of its own: keeps the mute state it is given and
 * applies nothing.
 */
class StubVolumeControls : VolumeControls {
    private var muted = false

    override fun isMuted(): Boolean = muted

    override fun setMute(mute: Boolean) {
        muted = mute
    }

    override fun getVolume(): Int = 0

    override fun setVolume(level: Int) = Unit
}

package com.veltavo.player.exoplayer

import androidx.media3.common.Player
import com.veltavo.player.utils.SystemVolumeChangeObserver
import io.reactivex.rxjava3.core.Observable as l_2
import io.reactivex.rxjava3.subjects.PublishSubject as b_2

public class ExoPlayerAudioListener(
    private val systemVolumeChangeObserver: SystemVolumeChangeObserver
) : Player.Listener {

    /**
     * System volume changes are observed only after this call and until release.
     */
    public fun initialise() {
        systemVolumeChangeObserver.register()
    }

    /**
     * Player and system volume changes feed one stream. Consecutive equal values from either
     * source emit only once.
     */
    public fun listen(): l_2<Float> = l_2
        .merge(subject, systemVolumeChangeObserver.listen())
        .distinctUntilChanged()

    private val subject: b_2<Float> = b_2.create()

    override fun onVolumeChanged(volume: Float) {
        subject.onNext(volume)
    }

    public fun release() {
        systemVolumeChangeObserver.unregister()
    }
}

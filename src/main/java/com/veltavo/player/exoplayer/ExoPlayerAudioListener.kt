/*
 * Emits volume levels from both the player's onVolumeChanged callback and the system volume
 * observer as one stream, skipping consecutive equal values. initialise registers the system
 * observer and release unregisters it.
 */
package com.veltavo.player.exoplayer

import androidx.media3.common.Player
import com.veltavo.player.utils.SystemVolumeChangeObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

public class ExoPlayerAudioListener(
    private val systemVolumeChangeObserver: SystemVolumeChangeObserver
) : Player.Listener {

    public fun initialise() {
        systemVolumeChangeObserver.register()
    }

    public fun listen(): Observable<Float> = Observable
        .merge(subject, systemVolumeChangeObserver.listen())
        .distinctUntilChanged()

    /**
     * Subscribers receive only the volumes emitted after they subscribe.
     */
    private val subject: PublishSubject<Float> = PublishSubject.create()

    override fun onVolumeChanged(volume: Float) {
        subject.onNext(volume)
    }

    public fun release() {
        systemVolumeChangeObserver.unregister()
    }
}

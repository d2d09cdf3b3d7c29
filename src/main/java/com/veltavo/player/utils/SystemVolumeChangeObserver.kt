/*
 * Publishes the music stream volume as a fraction of its maximum. register() watches
 * Settings.System for changes and emits the current level at once. Each later change notification
 * re-reads the volume, and unregister() stops the notifications.
 */
package com.veltavo.player.utils

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.provider.Settings
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class SystemVolumeChangeObserver(private val context: Context) : ContentObserver(Handler()) {

    /**
     * A BehaviorSubject replays the latest level, so a late subscriber still gets the value
     * emitted at registration.
     */
    private val subject: BehaviorSubject<Float> = BehaviorSubject.create()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private val maxVolume =
        audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 1f

    override fun onChange(selfChange: Boolean) {
        emitVolumeLevel()
    }

    private fun emitVolumeLevel() {
        audioManager?.let {
            subject.onNext(
                normaliseVolumeRange(
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                )
            )
        }
    }

    /**
     * Example: a volume of 7 with a maximum of 15 gives about 0.47.
     */
    private fun normaliseVolumeRange(volume: Int) = volume / maxVolume

    fun listen(): Observable<Float> = subject

    fun register() {
        context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            this
        )
        emitVolumeLevel()
    }

    fun unregister() {
        context.contentResolver.unregisterContentObserver(this)
    }
}

/*
 * Watches audio output capabilities through a Media3 AudioCapabilitiesReceiver that reports back
 * to this class as its listener. When the capabilities match the default set and the HDMI feature
 * flag is on, it publishes a PlaybackSessionInvalidatedEvent with reason HDMI_OUTPUT_UNAVAILABLE.
 * onDestroy is the only lifecycle override with handling of its own, and the others forward to the
 * PlayerLifecycleObserver defaults.
 */
package com.veltavo.player.utils.hdmi

import android.content.Context

import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver

import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackSessionInvalidatedReason
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger

import io.reactivex.rxjava3.core.Observable

internal class ExoPlayerHdmiEventHandler(
    context: Context,
    private val eventPublisher: EventPublisher,
) : AudioCapabilitiesReceiver.Listener,
    PlayerLifecycleObserver {

    /**
     * Nullable so onDestroy can release it and later destroy calls find nothing to unregister.
     */
    private var audioCapabilitiesReceiver: AudioCapabilitiesReceiver? = null

    init {
        if (audioCapabilitiesReceiver == null) {
            // The receiver is created and registered at construction. onDestroy unregisters it and
            // drops it.
            audioCapabilitiesReceiver = AudioCapabilitiesReceiver(context, this).apply {
                register()
            }
        }
    }

    override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
        val defaultAudioCapabilities = AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES

        // Falling back to the default capabilities means the HDMI output is no longer available
        val isDefaultAudioCapability = audioCapabilities == defaultAudioCapabilities
        // Every change is logged, including non-default capabilities that publish nothing.
        PLogger.d(
            "Player audio device capability changed, isDefaultAudioCapability : " +
                isDefaultAudioCapability +
                ", audioCapabilities: $audioCapabilities",
        )

        // The flag is read on each callback, so a change to it applies from the next capability
        // change onward.
        if (isDefaultAudioCapability && FeatureConfigProvider.isSessionInvalidationOnHdmiChangeEnabled) {
            eventPublisher.publishEvent(
                PlaybackStateEvent.PlaybackSessionInvalidatedEvent(
                    PlaybackSessionInvalidatedReason.HDMI_OUTPUT_UNAVAILABLE,
                ),
            )
        }
    }

    /**
     * Each read returns a newly created CompositeDisposable; this class stores no instance.
     */
    override val compositeDisposable: io.reactivex.rxjava3.disposables.CompositeDisposable get() {
        return io.reactivex.rxjava3.disposables.CompositeDisposable()
    }

    override fun observeLifecycleEvent(
        lifecycleEvent: Observable<LifecycleEvent>,
        lifecycleObserversManager: LifecycleObserversManager,
    ) {
        super.observeLifecycleEvent(lifecycleEvent, lifecycleObserversManager)
    }

    /**
     * Like the foreground, pause, resume, start and stop overrides, this only forwards to the
     * interface default.
     */
    override fun onBackgroundEntered(backgroundEntered: LifecycleEvent.BackgroundEntered) {
        super.onBackgroundEntered(backgroundEntered)
    }

    /**
     * Does not call super; unregistering and clearing the receiver is all it does, and a second
     * call does nothing because of the null-safe call.
     */
    override fun onDestroy(onDestroy: LifecycleEvent.OnDestroy) {
        audioCapabilitiesReceiver?.unregister()
        audioCapabilitiesReceiver = null
    }

    override fun onForegroundEntered(foregroundEntered: LifecycleEvent.ForegroundEntered) {
        super.onForegroundEntered(foregroundEntered)
    }

    override fun onPause(onPause: LifecycleEvent.OnPause) {
        super.onPause(onPause)
    }

    override fun onResume(onResume: LifecycleEvent.OnResume) {
        super.onResume(onResume)
    }

    override fun onStart(onStart: LifecycleEvent.OnStart) {
        super.onStart(onStart)
    }

    override fun onStop(onStop: LifecycleEvent.OnStop) {
        super.onStop(onStop)
    }
}

/*
 * Forwards player and overlay events to an Open Measurement adapter, for each resolved playable,
 * but only when the user-tracking check allows it. Construction first initializes the adapter and
 * then sets up two subscriptions held in one CompositeDisposable. The first waits for the destroy
 * lifecycle event, then releases the adapter and clears every subscription. The second pairs each
 * playback info resolution end with the latest session. It then merges five measurement event
 * streams, or emits nothing, and pushes each resulting event into the adapter's inputEvents.
 */
package com.veltavo.adtech.sdk.openmeasurement.plugin

import android.content.Context
import com.veltavo.adtech.common.extensions.pairWithLatestFrom
import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.openmeasurement.adapter.OpenMeasurementAdapter
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent
import com.veltavo.adtech.sdk.openmeasurement.observables.buildOpenMeasurementAdEventObservable
import com.veltavo.adtech.sdk.openmeasurement.observables.buildOpenMeasurementAdOverlayEventObservable
import com.veltavo.adtech.sdk.openmeasurement.observables.buildOpenMeasurementPlaybackStateEventObservable
import com.veltavo.adtech.sdk.openmeasurement.observables.buildOpenMeasurementScreenOrientationEventObservable
import com.veltavo.adtech.sdk.openmeasurement.observables.buildOpenMeasurementUIEventObservable
import com.veltavo.adtech.sdk.playerservices.getDisabledCapabilities
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.adtech.sdk.compat.toV2
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType

class OpenMeasurementPlugin(
    context: Context,
    openMeasurementAdapter: OpenMeasurementAdapter,
    playerEvents: EventConsumer,
    overlayEvents: OverlayEventConsumer,
    sessionObservable: Observable<SessionMetadata>,
    userTrackingUseCase: OpenMeasurementUserTrackingUseCase
) : Plugin {

    override val name: String = PLUGIN_NAME
    override val version: String = VERSION

    /**
     * Holds both subscriptions, so clearing it on destroy stops all forwarding to the adapter at
     * once.
     */
    private val disposables = CompositeDisposable()

    init {
        openMeasurementAdapter.initialize()

        // Adapter and subscriptions are released when the player is destroyed
        playerEvents.lifecycleEventObservable.toV2()
            .subscribe { event ->
                if (event is LifecycleEvent.OnDestroy) {
                    openMeasurementAdapter.release()
                    // Clearing also disposes this lifecycle subscription itself, so later
                    // lifecycle events are ignored.
                    release()
                }
            }
            .addTo(disposables)

        // Open Measurement events are only forwarded when the user may be tracked
        playerEvents.playbackStateEventsObservable.toV2()
            .ofType<PlaybackStateEvent.PlaybackInfoResolutionEndEvent>()
            .pairWithLatestFrom(sessionObservable)
            .switchMap { (playbackInfoResolutionEndEvent, session) ->
                val disabledCapabilities = getDisabledCapabilities(playbackInfoResolutionEndEvent.playable)

                // The decision is made again on every resolution, using the capabilities disabled
                // for that playable, so one playable can be measured and the next not.
                if (userTrackingUseCase.shouldTrackUser(
                        session,
                        Capability.IAB_OM,
                        disabledCapabilities
                    )
                ) {
                    // switchMap disposes the streams merged for a previous playable when a new
                    // resolution arrives. Only the ad event stream is tied to this playable and
                    // session id.
                    Observable.merge(
                        listOf(
                            buildOpenMeasurementAdEventObservable(
                                playerEvents,
                                playbackInfoResolutionEndEvent.playable,
                                playbackInfoResolutionEndEvent.sessionId
                            ),
                            buildOpenMeasurementPlaybackStateEventObservable(playerEvents),
                            buildOpenMeasurementScreenOrientationEventObservable(playerEvents),
                            buildOpenMeasurementAdOverlayEventObservable(overlayEvents),
                            buildOpenMeasurementUIEventObservable(playerEvents.uiEventObservable.toV2())
                        )
                    )
                } else {
                    // Under switchMap, an empty stream still replaces the streams of the previous
                    // playable. A new playable that fails the check therefore stops measurement
                    // rather than leaving the old streams running.
                    Observable.empty<OpenMeasurementInputEvent>()
                }
            }
            .subscribe { event -> openMeasurementAdapter.inputEvents.onNext(event) }
            .addTo(disposables)
    }

    private fun release() {
        // clear disposes the held subscriptions but, unlike dispose, leaves the container able to
        // accept new ones.
        disposables.clear()
    }

    companion object {
        /**
         * Returned through the name and version overrides.
         */
        const val PLUGIN_NAME = "OpenMeasurementPlugin"
        const val VERSION = "1.0.0"
    }
}

/*
 * Implements the single-method consumer type g_2 as a switch: accept picks one of nine actions by
 * the selector fixed at construction, passes the receiver and value on, and returns nothing. Most
 * branches forward the value untyped to a helper. Selector 7 works inline on a pair of a tracked
 * event and a batch response. It calls c on the receiver's b field with the event's a field, an id
 * and a status string, and on failure it also sends a z0_2 through the receiver's e field.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.comscore.adapter.ComscoreAdapterImpl
import com.veltavo.adtech.sdk.viewability.repository.ViewabilityPluginRepositoryImpl
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.datasource.DefaultRecoverableFailureListener
import com.permutive.android.common.model.RequestError
import com.permutive.android.event.api.model.TrackBatchEventResponse
import com.permutive.android.event.api.model.TrackEventResponse
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel
import com.ralranex.player.overlay.beam.ratingsandadvisory.utils.RatingAndAdvisoriesTimer
import com.veltavo.adtech.comscore.module.ComscoreLambdaDispatcher
import com.veltavo.adtech.core.modules.events.BoundEventMapperFunction
import com.veltavo.adtech.eventstreams.module.observables.SchemaMappingFunction
import app.events2.b1_2
import app.events2.z0_2
import xu.g_2

class SwitchedConsumer<T>(private val selector: Int, private val receiver: Any?) :
    g_2<T> {
    override fun accept(p0: T) {
        when (selector) {
            0 -> NielsenDCRModule.forwardToConsumer(receiver as SwitchedEventFunction<*, *>, p0)
            1 -> DefaultPlayer.forwardReloadResultCallback(
                receiver as BoundEventMapperFunction<*, *>,
                p0
            )

            // Selectors 2, 3 and 4 and the fallback branch all take a ComscoreLambdaDispatcher
            // receiver; only the helper they call differs.
            2 -> DefaultRecoverableFailureListener.forwardStateCallback(receiver as ComscoreLambdaDispatcher, p0)
            3 -> ContentDiscoveryOverlayViewModel.acceptContentView(receiver as ComscoreLambdaDispatcher, p0)
            4 -> RatingAndAdvisoriesTimer.onTickNext(receiver as ComscoreLambdaDispatcher, p0)
            5 -> ViewabilityPluginRepositoryImpl.notifyCallback(receiver as kd.a_2, p0)
            6 -> ComscoreAdapterImpl.consumeObservable(receiver as SchemaMappingFunction, p0)
            7 -> {
                val eventPublisher = receiver as b1_2
                val pair = p0 as Pair<*, *>
                val event = pair.first as tn.a_2
                val batchEventResponse = pair.second as TrackBatchEventResponse
                val eventDao = eventPublisher.b

                // Stores the outcome of the tracked event, falling back to "INVALID" on failures
                when (val result = batchEventResponse.b) {
                    is h7.a_2.b_2 -> {
                        val trackEventResponse: TrackEventResponse = result.a
                        val statusCode = batchEventResponse.a
                        var status = "INVALID"
                        // Any 2xx code keeps the status the response reports. For a code such as
                        // 500, the status becomes "UNPUBLISHED" only when en.k.a(500) is false,
                        // and otherwise stays "INVALID".
                        if (statusCode in 200..299) {
                            status = trackEventResponse.a
                        } else if (!en.k.a(statusCode)) {
                            status = "UNPUBLISHED"
                        }
                        // On success the second argument comes from the response; the failure
                        // branch below uses the event's own d field instead.
                        eventDao.c(event.a, trackEventResponse.b, status)
                    }

                    is h7.a_2.a_3 -> {
                        val error: RequestError = result.a
                        // A failed request is both reported, wrapped with the event and error in a
                        // z0_2 built with 0 first, and stored as "INVALID".
                        eventPublisher.e.a(null, z0_2(0, event, error))
                        eventDao.c(event.a, event.d, "INVALID")
                    }
                }
            }

            else -> MediaMelonPlugin.handleLifecycleEvent(receiver as ComscoreLambdaDispatcher, p0)
        }
    }
}

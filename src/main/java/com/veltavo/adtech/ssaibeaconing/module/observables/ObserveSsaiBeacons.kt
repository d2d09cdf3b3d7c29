/*
 * Expands coordinator ad and ad-break events into one beacon-sent event per tracking URL. The
 * input is shared so the ad-break and ad branches read from one subscription; each branch maps an
 * event to a list of typed beacons, and the two outputs are merged. Every emitted event carries
 * the dispatch flag passed in, which the dispatch step later reads to decide whether to send it.
 */
package com.veltavo.adtech.ssaibeaconing.module.observables

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconSent
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconModuleOutputEvent

import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable

internal fun Observable<ModuleInputEvent>.observeSsaiBeacons(
    shouldDispatch: Boolean
): Observable<SsaiClientSideBeaconModuleOutputEvent> {
    // Without share, the upstream would be subscribed once for each ofType branch.
    val shared = share()
    return Observable.merge(
        shared
            .ofType(AdBreakEvent::class.java)
            .flatMap { adBreakEvent ->
                // Index of each beacon within its event
                var beaconIndex = 0
                // Only pod start and pod end yield beacons; a pod end whose ad break has a promo
                // break, and any other ad-break event, yields none. For example, a PodStarted with
                // two impression URLs emits beacons with indices 0 and 1.
                val beacons: List<LinearAdBreakBeacon> =
                    if (adBreakEvent is AdBreakEvent.PodStarted) {
                        adBreakEvent.adBreak.events.impressions.map { LinearAdBreakBeacon.Impression(Http.Url(it)) }
                    } else if (adBreakEvent is AdBreakEvent.PodEnded && !adBreakEvent.adBreak.hasPromoBreak) {
                        adBreakEvent.adBreak.events.complete.map { LinearAdBreakBeacon.Complete(Http.Url(it)) }
                    } else {
                        emptyList()
                    }
                // The list is emitted in order, so the post-increment numbers the beacons 0 to n-1
                // within each event, restarting at 0 for the next event.
                beacons.toObservable().map { beacon ->
                    SsaiBeaconSent.LinearAdBreakBeaconSent(adBreakEvent, beacon, beaconIndex++, shouldDispatch)
                }
            },
        shared
            .ofType(AdEvent::class.java)
            .flatMap { adEvent ->
                // Index of each beacon within its event
                var beaconIndex = 0
                // Each ad event kind selects its own URL list and beacon type; an empty list emits
                // nothing for that event.
                when (adEvent) {
                    is AdEvent.AdStarted ->
                        adEvent.ad.events.impressions.map {
                            LinearAdBeacon.Impression(Http.Url(it))
                        }
                    is AdEvent.AdFirstQuartile ->
                        adEvent.ad.events.firstQuartiles.map {
                            LinearAdBeacon.FirstQuartile(Http.Url(it))
                        }
                    is AdEvent.AdMidPoint ->
                        adEvent.ad.events.midpoints.map {
                            LinearAdBeacon.Midpoint(Http.Url(it))
                        }
                    is AdEvent.AdThirdQuartile ->
                        adEvent.ad.events.thirdQuartiles.map {
                            LinearAdBeacon.ThirdQuartile(Http.Url(it))
                        }
                    is AdEvent.AdEnded ->
                        if (!adEvent.adBreak.hasPromoBreak) {
                            // Completion beacons are skipped when the ad's break has a promo
                            // break, matching the pod-end rule above.
                            adEvent.ad.events.completes.map {
                                LinearAdBeacon.Complete(Http.Url(it))
                            }
                        } else {
                            emptyList()
                        }
                    is AdEvent.AdClick ->
                        adEvent.ad.events.clickTrackings?.map {
                            // A null click-tracking list gives no beacons instead of an error.
                            LinearAdBeacon.ClickTracking(Http.Url(it))
                        } ?: emptyList()
                }.toObservable()
                    .map { beacon ->
                        SsaiBeaconSent.LinearAdBeaconSent(
                            adEvent,
                            beacon,
                            beaconIndex++,
                            shouldDispatch
                        )
                    }
            }
    )
}

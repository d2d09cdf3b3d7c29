/*
 * Turns SSAI ad beacons, ad break beacons and video view beacons into beacon output events. Each
 * builder pairs shared attributes, built from the triggering event and that event's own time, with
 * the caller's action and the beacon URL location. Where they apply, it adds ad or ad break
 * attributes. The private overloads translate beacon subtypes into schema beacon types.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.eventstreams.models.EventStreamsAdBreakAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsLinearAdAttributesImpl
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent.BeaconAd
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent.BeaconAdBreak
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent.BeaconVideoView
import com.veltavo.adtech.eventstreams.schema.BeaconAdBreakSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconSchema
import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon

internal class BeaconEventToSchemaMapper {

    /**
     * Six named beacon subtypes map to the same-named schema types; for example FirstQuartile
     * gives FIRST_QUARTILE.
     */
    private fun toBeaconType(linearAdBeacon: LinearAdBeacon): BeaconAdSchema.BeaconType = when (linearAdBeacon) {
        is LinearAdBeacon.Impression -> BeaconAdSchema.BeaconType.IMPRESSION
        is LinearAdBeacon.FirstQuartile -> BeaconAdSchema.BeaconType.FIRST_QUARTILE
        is LinearAdBeacon.Midpoint -> BeaconAdSchema.BeaconType.MIDPOINT
        is LinearAdBeacon.ThirdQuartile -> BeaconAdSchema.BeaconType.THIRD_QUARTILE
        is LinearAdBeacon.Complete -> BeaconAdSchema.BeaconType.COMPLETE
        is LinearAdBeacon.ClickTracking -> BeaconAdSchema.BeaconType.CLICK_TRACKING
        // Any other beacon is handled the same way as ClickTracking
        else -> BeaconAdSchema.BeaconType.CLICK_TRACKING
    }

    /**
     * There is no else branch, so this when must be exhaustive over the sealed break beacon type.
     * Adding a subtype there stops this from compiling until it is mapped here.
     */
    private fun toBeaconType(linearAdBreakBeacon: LinearAdBreakBeacon): BeaconAdBreakSchema.BeaconType =
        when (linearAdBreakBeacon) {
            is LinearAdBreakBeacon.Impression -> BeaconAdBreakSchema.BeaconType.IMPRESSION
            is LinearAdBreakBeacon.Complete -> BeaconAdBreakSchema.BeaconType.COMPLETE
        }

    /**
     * The caller supplies beaconIndex and the action, and the ad's position comes from the event's
     * index in the break and its break index. The BeaconAd arguments are positional, with the
     * beacon type before the URL location.
     */
    fun makeAdBeaconEvent(
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        adEvent: AdEvent,
        action: BeaconSchema.Action
    ): EventsModuleOutputEvent.BeaconAd =
        BeaconAd(
            EventStreamsAttributesImpl(adEvent, adEvent.time),
            EventStreamsLinearAdAttributesImpl(adEvent.ad, adEvent.adBreak, adEvent.adIndexInBreak, adEvent.adBreakIndex),
            action,
            toBeaconType(beacon),
            beacon.url.location,
            beaconIndex
        )

    /**
     * Unlike makeAdBeaconEvent, the URL location comes before the beacon type in the positional
     * arguments, and no beacon index is passed.
     */
    fun makeAdBreakBeaconEvent(
        beacon: LinearAdBreakBeacon,
        adBreakEvent: AdBreakEvent,
        action: BeaconSchema.Action
    ) = BeaconAdBreak(
        EventStreamsAttributesImpl(adBreakEvent, adBreakEvent.time),
        EventStreamsAdBreakAttributesImpl(
            adBreakEvent.adBreak,
            adBreakEvent.adBreakIndex
        ),
        action,
        beacon.url.location,
        toBeaconType(beacon)
    )

    /**
     * Carries only the shared attributes from the progress event, the action and the URL location;
     * no beacon type or ad attributes are attached.
     */
    fun makeVideoViewBeaconEvent(
        beacon: VideoViewBeacon,
        event: PlaybackEvent.Progress,
        action: BeaconSchema.Action
    ): EventsModuleOutputEvent.BeaconVideoView =
        BeaconVideoView(
            EventStreamsAttributesImpl(event, event.time),
            action,
            beacon.url.location
        )
}

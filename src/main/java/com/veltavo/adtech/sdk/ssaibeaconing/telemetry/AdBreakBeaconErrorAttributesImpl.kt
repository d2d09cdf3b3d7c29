/*
 * Combines an ad-break beacon's attributes with an HTTP failure result so the same data can be
 * reported as an error event. Each beacon property is read from the wrapped object through a
 * getter every time it is accessed. This class holds only the result and the error scope.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.telemetry

import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent

/**
 * Implementation of [AdBreakBeaconErrorEvent.Attributes] that also conforms to
 * [AdBreakBeaconEvent.Attributes].
 */
internal data class AdBreakBeaconErrorAttributesImpl(
    override val result: HttpResultAttributes.HttpResult.Failure,
    val adBreakBeaconAttributes: AdBreakBeaconEvent.Attributes
) : AdBreakBeaconErrorEvent.Attributes,
    AdBreakBeaconEvent.Attributes {

    /**
     * The scope is the same for every instance: beacon failures always report a background
     * user-impact scope, whatever the wrapped attributes contain.
     */
    override val userImpactScope = ErrorScope.BACKGROUND
    /**
     * These are getters in the class body, so they are left out of the data class's equals,
     * hashCode and toString. Only the result and adBreakBeaconAttributes take part in those.
     */
    override val id get() = adBreakBeaconAttributes.id
    override val adCount get() = adBreakBeaconAttributes.adCount
    override val typeIndex get() = adBreakBeaconAttributes.typeIndex
    override val typeCount get() = adBreakBeaconAttributes.typeCount
    override val adBreakType get() = adBreakBeaconAttributes.adBreakType
    override val streamingManifestType get() = adBreakBeaconAttributes.streamingManifestType
    override val adBreakTrackingEvent get() = adBreakBeaconAttributes.adBreakTrackingEvent
    override val beaconType get() = adBreakBeaconAttributes.beaconType
    override val beaconIndex get() = adBreakBeaconAttributes.beaconIndex
    override val adBreakDuration get() = adBreakBeaconAttributes.adBreakDuration
    override val adBreakStartPosition get() = adBreakBeaconAttributes.adBreakStartPosition
    override val streamPosition get() = adBreakBeaconAttributes.streamPosition
    override val contentPosition get() = adBreakBeaconAttributes.contentPosition
    override val contentId get() = adBreakBeaconAttributes.contentId
    override val playbackId get() = adBreakBeaconAttributes.playbackId
    override val breakId get() = adBreakBeaconAttributes.breakId
    override val url get() = adBreakBeaconAttributes.url
}

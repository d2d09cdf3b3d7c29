package com.veltavo.adtech.sdk.brandedcontent

import com.veltavo.adtech.core.models.ads.BrandedContent

/**
 * Defines a set of functions to emit Branded Content beacon events over the EventStream interface.
 */
interface BrandedContentEventStreamsAdapter {

    /**
     * Emits a Beacon event for an acknowledged beacon.
     *
     * @param beacon - The beacon that was sent.
     * @param beaconIndex - The index of the beacon.
     * @param brandedContent - The [BrandedContent] associated with the beacon that was sent.
     * @param stream - The content stream this event relates to
     * @param position - The position that the beacon was sent.
     */
    fun emitBeaconAcknowledgedEvent(
        beacon: BrandedContentBeacon,
        beaconIndex: Int,
        brandedContent: BrandedContent,
        stream: Stream,
        position: PlaybackStates.Progress
    )

    /**
     * Emits a Beacon event for a sent beacon.
     *
     * @param beacon - The beacon that was sent.
     * @param beaconIndex - The index of the beacon.
     * @param brandedContent - The [BrandedContent] associated with the beacon that was sent.
     * @param stream - The content stream this event relates to
     * @param position - The position that the beacon was sent.
     */
    fun emitBeaconSentEvent(
        beacon: BrandedContentBeacon,
        beaconIndex: Int,
        brandedContent: BrandedContent,
        stream: Stream,
        position: PlaybackStates.Progress
    )
}

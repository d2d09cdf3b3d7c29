package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.BeaconSentOutputEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.SsaiBeacon
import com.veltavo.adtech.ssaibeaconing.events.LinearAdBeaconSentOutputEvent
import com.veltavo.adtech.ssaibeaconing.events.LinearAdBreakBeaconSentOutputEvent

/**
 * Events for all successfully dispatched SSAI beacons (either logged or remote).
 *
 * This event is an AdTech internal event that wraps internally dispatched event's
 * [BeaconSentOutputEvent], exposing [StreamEvent] for convenience of
 * app.
 *
 */
sealed class SsaiBeaconSent : SsaiClientSideBeaconModuleOutputEvent(), BeaconSentOutputEvent {
    /**
     * The [SsaiBeacon] that was dispatched.
     */
    abstract override val beacon: SsaiBeacon
    /**
     * The index of the beacon for this given [StreamEvent.triggerTime]. This is useful if multiple
     * beacons target the same [StreamEvent.triggerTime], or are due to the same [StreamEvent].
     */
    abstract val beaconIndex: Int
    /**
     * The boolean value indicating whether or not event was dispatched further.
     */
    abstract val dispatch: Boolean
    /**
     * The stream event which is origin for dispatching [BeaconSentOutputEvent] event by SSAI module.
     */
    abstract val streamEvent: StreamEvent

    /**
     * The data class payload that will be dispatched when [LinearAdBeacon]s are successfully dispatched.
     *
     * @property [ad] The [Ad] of [adEvent].
     * @property [adEvent] The ad event that triggered sending of beacon.
     * @property [adBreak] The [AdBreak] of [adEvent].
     * @property [beacon] The beacon that was dispatched.
     * @property [beaconIndex] The index at which a beacon was sent for this given [StreamEvent.triggerTime].
     * @property [dispatch] true if [adEvent] should be further dispatched, false otherwise.
     * @property [streamEvent] The same event as [adEvent].
     */
    data class LinearAdBeaconSent internal constructor(
        override val adEvent: AdEvent,
        override val beacon: LinearAdBeacon,
        override val beaconIndex: Int,
        override val dispatch: Boolean
    ): SsaiBeaconSent(),
        LinearAdBeaconSentOutputEvent,
        StreamEvent by adEvent {
        /**
         * Read once at construction, so `ad` and `adBreak` keep the values `adEvent` returned
         * then. Like `streamEvent`, they sit outside the constructor, so data class `equals`,
         * `hashCode` and `toString` ignore them.
         */
        override val ad: Ad = adEvent.ad
        override val adBreak: AdBreak = adEvent.adBreak
        /**
         * This is the same object as `adEvent`, typed as `AdEvent`. `StreamEvent` members are also
         * delegated to `adEvent`, so this event reports the same trigger time as the event that
         * caused it.
         */
        override val streamEvent: AdEvent = adEvent
    }

    /**
     * The data class payload that will be dispatched when [LinearAdBreakBeacon]s are successfully dispatched.
     *
     * @property [adBreakEvent] The ad break event that triggered sending of beacon.
     * @property [beacon] The beacon that was dispatched.
     * @property [beaconIndex] The index at which a beacon was sent for this given [StreamEvent.triggerTime].
     * @property [dispatch] true if [adBreakEvent] should be further dispatched, false otherwise.
     * @property [streamEvent] The same event as [adBreakEvent].
     */
    data class LinearAdBreakBeaconSent internal constructor(
        override val adBreakEvent: AdBreakEvent,
        override val beacon: LinearAdBreakBeacon,
        override val beaconIndex: Int,
        override val dispatch: Boolean
    ): SsaiBeaconSent(),
        LinearAdBreakBeaconSentOutputEvent,
        StreamEvent by adBreakEvent {
        /**
         * This is a getter, unlike `LinearAdBeaconSent`, so it reads `adBreakEvent.adBreak` again
         * on every access instead of keeping a copy.
         */
        override val adBreak: AdBreak
            get() = adBreakEvent.adBreak
        /**
         * The same object as `adBreakEvent`. Being outside the constructor, it is left out of data
         * class equality.
         */
        override val streamEvent: AdBreakEvent = adBreakEvent
    }
}

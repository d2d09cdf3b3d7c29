/*
 * Collects TVN-specific Gemius hit parameters into the inherited extras map under short keys. The
 * init block writes fixed defaults during construction, before any caller setter can run. Setters
 * turn playback times into whole seconds: durations are rounded and the content offset is rounded
 * up. The inner builders write into the same extras map, so ad and liveTransmission set their
 * markers first and then apply the caller's lambda. A later write to a key replaces the earlier
 * one.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback
import kotlin.math.roundToLong
import java.util.Date
import kotlin.math.ceil

/**
 * Hit builder that fills in the TVN specific extras of a Gemius hit.
 */
class GemiusTvnHitBuilder(
    applicationId: String,
    playbackId: String,
    eventType: GemiusHitEventType,
    eventCategory: String,
) : GemiusHit.GemiusHitBuilder(applicationId) {

    fun newPlayerVolume(value: Int) {
        extras["_SPVN"] = value
    }

    fun liveTransmission(transmissionBuilder: TransmissionBuilder.() -> Unit) {
        extras["_SCTT"] = 2

        // Live transmission puts -1 in _SCD. vodContentDuration writes the same key, so whichever
        // call runs last decides the value.
        extras["_SCD"] = -1L

        TransmissionBuilder().apply(transmissionBuilder)
    }

    fun vodContentDuration(duration: Playback.Duration) {
        extras["_SCD"] = duration.toSeconds().roundToLong()
    }

    fun ad(adExtrasBuilder: AdExtrasBuilder.() -> Unit) {
        extras["_SA"] = 0
        extras["_SAT"] = "break"

        AdExtrasBuilder().apply(adExtrasBuilder)
    }

    fun contentId(value: String) {
        extras["_SC"] = value
    }

    fun playerId(id: String) {
        extras["_SP"] = id
    }

    fun playerStart(timeStamp: Date) {
        extras["_SPI"] = timeStamp.time
    }

    fun playerVolume(value: Int) {
        extras["_SPV"] = value
    }

    fun contentVolume(value: Int) {
        extras["_SCV"] = value
    }

    /**
     * Tells if the item has started automatically
     * (i.e. started by the user manually or automatically by the player)
     * */
    fun autoPlayed(value: Boolean) {
        extras["_ECA"] = if (value) 1 else 0
    }

    fun contentOffset(position: Playback.Position) {
        // Rounded up, unlike the durations, which are rounded: 12.1 s becomes 13 here but 12 in
        // eventOffset.
        extras["_SCO"] = ceil(position.toSeconds()).toLong()
    }

    fun eventOffset(value: Playback.Duration) {
        extras["_SED"] = value.toSeconds().roundToLong()
    }

    /**
     * Inner, so its setters write straight into the enclosing builder's extras.
     */
    inner class TransmissionBuilder {

        fun transmissionChannel(value: String) {
            extras["_SCTB"] = value
        }

        fun transmissionStartTime(wallClockTime: Long) {
            extras["_SCTS"] = wallClockTime
        }
    }

    inner class AdExtrasBuilder {

        fun adDuration(duration: Playback.Duration) {
            extras["_SAD"] = duration.toSeconds().roundToLong()
        }

        fun adVolume(value: Int) {
            extras["_SAV"] = value
        }
    }

    /**
     * These defaults are written before the factory's lambda runs, so that lambda can overwrite
     * any of them.
     */
    init {
        scriptVersion(100)
        localStorageDataNotSupported()
        hitSource(3)
        playbackId(playbackId)
        eventType(eventType)

        extras["_EC"] = eventCategory
        extras["_SCTE"] = "video"
        extras["_SCT"] = "0"
    }
}

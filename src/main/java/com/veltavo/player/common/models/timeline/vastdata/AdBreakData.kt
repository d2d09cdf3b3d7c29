package com.veltavo.player.common.models.timeline.vastdata

/**
 * Conveys pertinent information of an ad break.
 *
 * @property id identifier for the ad break.
 * @property type kind of the ad break, such as preroll, midroll, postroll or sidecar.
 * @property position relates to where in the stream the ad break is coming from such as preroll,midroll or postroll.
 * @property beacons contains impression and completed urls to be pinged.
 */
data class AdBreakData(val id: String, val type: AdBreakType, val position: String, val beacons: BeaconEvents, val spliceEventId: String? = null) {

    /**
     * Each constant's position string is its own name in lowercase. Nothing shown ties it to the
     * position property of AdBreakData.
     */
    enum class AdBreakType(val position: String) {
        PREROLL("preroll"),
        MIDROLL("midroll"),
        POSTROLL("postroll"),
        SIDECAR("sidecar"),
        UNKNOWN("unknown")
    }

    /**
     * Concrete lists, unlike AdData.BeaconEvents. A break with no beacons holds empty lists, not
     * null.
     */
    data class BeaconEvents(val impression: List<String>, val complete: List<String>)
}

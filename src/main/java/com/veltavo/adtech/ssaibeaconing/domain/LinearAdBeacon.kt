/*
 * Closed set of nine linear-ad tracking beacon kinds, each carrying the URL to call. Being sealed,
 * a `when` over them can be exhaustive.
 */
package com.veltavo.adtech.ssaibeaconing.domain

import com.veltavo.adtech.common.Http

/**
 * Each subtype overrides url from SsaiBeacon, and as data classes two beacons of one kind are
 * equal when their URLs match.
 */
sealed class LinearAdBeacon : SsaiBeacon() {
    data class ClickTracking(override val url: Http.Url) : LinearAdBeacon()
    data class Complete(override val url: Http.Url) : LinearAdBeacon()
    data class FirstQuartile(override val url: Http.Url) : LinearAdBeacon()
    data class Impression(override val url: Http.Url) : LinearAdBeacon()
    data class Midpoint(override val url: Http.Url) : LinearAdBeacon()
    data class Pause(override val url: Http.Url) : LinearAdBeacon()
    data class Resume(override val url: Http.Url) : LinearAdBeacon()
    data class Skip(override val url: Http.Url) : LinearAdBeacon()
    data class ThirdQuartile(override val url: Http.Url) : LinearAdBeacon()
}

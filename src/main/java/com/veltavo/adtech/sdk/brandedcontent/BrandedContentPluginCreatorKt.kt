/*
 * Defines the default delay and turns a BrandedContent's raw event URL strings into typed beacons.
 */
package com.veltavo.adtech.sdk.brandedcontent

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.core.models.ads.BrandedContent

/**
 * The default branded content delay, in seconds.
 */
const val DEFAULT_BRANDED_CONTENT_DELAY_SECONDS = 3.0

/**
 * One Complete beacon per completes entry, order kept; an empty list yields none.
 */
val BrandedContent.completionBeacons: List<BrandedContentBeacon.Complete>
    get() = this.events.completes.map { BrandedContentBeacon.Complete(Http.Url(it)) }

val BrandedContent.impressionBeacons: List<BrandedContentBeacon.Impression>
    get() = this.events.impressions.map { BrandedContentBeacon.Impression(Http.Url(it)) }

/*
 * Turns a failed viewable-impression request into a telemetry event and passes it to the shared
 * telemetry logger. The context supplies the URL's index and count, the playback and playhead
 * attributes, and the ad ids. These are wrapped with the URL and a fixed impression tracking event
 * into beacon attributes.
 */
package com.veltavo.adtech.sdk.viewability.telemetry

import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.attributes.VastAdBeaconAttributesImpl
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewabilityContext
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewableImpressionErrorEvent

internal class ViewabilityTelemetryImpl(telemetry: Telemetry) : ViewabilityTelemetry {

    /**
     * The logger is read once, when this object is built, and reused for every event.
     */
    private val logger = telemetry.logger

    override fun logViewableImpressionError(
        url: String,
        viewabilityContext: ViewabilityContext,
        errorMessage: String,
        throwable: Throwable
    ) {
        // Every throwable is recorded as a NetworkError result, including an HttpException built
        // from a non-success status.
        logger.logEvent(
            ViewableImpressionErrorEvent(
                errorMessage,
                ViewableImpressionErrorAttributesImpl(
                    result = HttpResultAttributes.HttpResult.NetworkError(throwable),
                    viewabilityErrorAttributes = ViewabilityAttributesImpl(
                        VastAdBeaconAttributesImpl(
                            beaconIndex = viewabilityContext.urlIndex,
                            url = url,
                            vastTrackingEvent = VastAdBeaconAttributes.VastTrackingEvent.IMPRESSION,
                            typeCount = viewabilityContext.urlCount
                        ),
                        viewabilityContext.playbackAttributes,
                        viewabilityContext.playheadAttributes,
                        viewabilityContext.adId,
                        viewabilityContext.adBreakId
                    )
                )
            )
        )
    }
}

package com.veltavo.adtech.sdk.ad.ui.telemetry

import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayTelemetry
import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUIAssetLoadErrorEvent
import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUISdkEvent
import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUInteractionEvent
import com.veltavo.adtech.sdk.playerservices.streamingManifestType
import com.veltavo.adtech.sdk.playerservices.toVastAdData
import com.veltavo.adtech.sdk.telemetry.ActionType
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.InteractionSharedAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.InteractionEventAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.LinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import o10.a_2

private const val LOG_TAG = "ServerSideAdViewModel"

internal class ServerSideAdOverlayTelemetryImpl(
    val telemetry: Telemetry?,
) : ServerSideAdOverlayTelemetry {
    /**
     * With null telemetry there is no logger, so every logEvent call here does nothing.
     */
    private val logger: Telemetry.Logger? = telemetry?.logger

    override fun logAdInteraction(
        playable: Playable,
        adInteractionPayload: ServerSideAdOverlayTelemetry.AdInteractionPayload,
    ) {
        val payload =
            AdUISdkEvent(
                "",
                createAdUIInteractionEventAttributes(
                    playable = playable,
                    adInteractionPayload = adInteractionPayload,
                ),
            )

        a_2.a.a(LOG_TAG)
        a_2.a.d("M: logAdClickWhenUserInteractsWithSDK; MS:Payload $payload ")

        logger?.logEvent(payload)
    }

    override suspend fun logAssetLoadError(
        contentId: String,
        playable: Playable,
        playheadData: PlayheadData?,
        linearAdRange: LinearAdRange,
        assetLoadError: Exception,
    ) {
        val errorAttributes =
            ErrorAttributesImpl(
                scope = ErrorScope.BACKGROUND,
                stacktrace = assetLoadError.stackTraceToString(),
            )
        // The contentId parameter becomes the playback id, while the content id comes from the
        // playable itself.
        val playbackAttributes =
            PlaybackAttributesImpl(
                contentId = playable.contentId,
                playbackId = contentId,
                streamingManifestType = playable.streamingManifestType(),
            )
        // Without playhead data, both playheads are reported at position 0. The ad playhead is
        // always null for this event.
        val playheadAttributes =
            if (playheadData == null) {
                PlayheadAttributesImpl(
                    streamPlayhead = Position(0L),
                    contentPlayhead = Position(0L),
                    adPlayhead = null,
                )
            } else {
                PlayheadAttributesImpl(
                    streamPlayhead = Position(playheadData.streamPlayheadMs.value),
                    contentPlayhead = Position(playheadData.contentPlayheadMs.value),
                    adPlayhead = null,
                )
            }
        // Ad-level values come from the linear ad range and break-level values from its parent
        // range. adCount is the number of child ranges in that break, and the break id is sent as
        // both pod id and pod vendor id.
        val linearAdAttributes =
            linearAdRange.let { adRange ->
                adRange.getData().let { vastAd ->
                    adRange.parent.let { adBreakRange ->
                        adBreakRange.getData().let { adBreak ->
                            LinearAdAttributesImpl(
                                adData = vastAd.toVastAdData(),
                                adIndex = adRange.linearAdIndex,
                                startTimeMs = Position(adRange.startTimeMs.value),
                                durationMs = Duration(adRange.durationMs.value),
                                linearAdType = LinearAdAttributes.LinearAdType.AD,
                                adBreak =
                                    AdBreakAttributesImpl(
                                        startTimeMs = Position(adBreakRange.startTimeMs.value),
                                        durationMs = Duration(adBreakRange.durationMs.value),
                                        adBreakType = adBreak.type.toAdBreakAttribute(),
                                        adBreakIndex = adBreakRange.adBreakIndex,
                                        adCount = adBreakRange.children.size,
                                        podId = adBreak.id,
                                        podVendorId = adBreak.id,
                                        data = null,
                                    ),
                                data = null,
                            )
                        }
                    }
                }
            }

        // This anonymous object merges the four attribute groups by delegation, so one instance
        // satisfies the event's Attributes interface. If two groups ever declare the same member,
        // Kotlin requires an explicit override here.
        val attributes =
            object :
                AdUIAssetLoadErrorEvent.Attributes,
                ErrorAttributes by errorAttributes,
                PlaybackAttributes by playbackAttributes,
                PlayheadAttributes by playheadAttributes,
                LinearAdAttributes by linearAdAttributes {}

        // errorMessage is null when the exception carries no message; the stack trace is still
        // sent through the error attributes.
        val event =
            AdUIAssetLoadErrorEvent(
                errorMessage = assetLoadError.message,
                attributes = attributes,
            )

        logger?.logEvent(event)
    }

    /**
     * The action is always CLICK. The other interaction fields and both ids are copied from the
     * payload, and the playable only supplies the manifest type.
     */
    private fun createAdUIInteractionEventAttributes(
        playable: Playable,
        adInteractionPayload: ServerSideAdOverlayTelemetry.AdInteractionPayload,
    ): AdUInteractionEvent.Attributes {
        val interactionSharedAttributes =
            InteractionEventAttributesImpl(
                contentType = adInteractionPayload.contentType,
                elementType = adInteractionPayload.elementType,
                elementTypeSubType = adInteractionPayload.elementTypeSubType,
                action = ActionType.CLICK,
                element = adInteractionPayload.element,
                location = adInteractionPayload.location,
                locationPosition = adInteractionPayload.locationPosition,
                personalized = adInteractionPayload.personalized,
                screenName = adInteractionPayload.screenName,
                screenURI = adInteractionPayload.screenURI,
                targetText = adInteractionPayload.targetText,
                targetURI = adInteractionPayload.targetURI,
            )

        val playbackAttributes =
            PlaybackAttributesImpl(
                contentId = adInteractionPayload.contentId,
                playbackId = adInteractionPayload.playbackId,
                streamingManifestType = playable.streamingManifestType(),
            )
        return AdUIInteractionEventAttributes(
            interactionSharedAttributes = interactionSharedAttributes,
            playbackAttributes = playbackAttributes,
        )
    }

    /**
     * Each interface is delegated to its own part, so the event reads one flat set of playback and
     * interaction attributes.
     */
    data class AdUIInteractionEventAttributes(
        val interactionSharedAttributes: InteractionSharedAttributes,
        val playbackAttributes: PlaybackAttributes,
    ) : AdUInteractionEvent.Attributes,
        PlaybackAttributes by playbackAttributes,
        InteractionSharedAttributes by interactionSharedAttributes

    /**
     * SIDECAR breaks are reported as MIDROLL and UNKNOWN breaks as PREROLL. Because the when is
     * used as an expression and covers every case, a new AdBreakType will not compile until it is
     * mapped here.
     */
    fun AdBreakData.AdBreakType.toAdBreakAttribute(): AdBreakAttributes.AdBreakType =
        when (this) {
            AdBreakData.AdBreakType.PREROLL -> AdBreakAttributes.AdBreakType.PREROLL
            AdBreakData.AdBreakType.MIDROLL -> AdBreakAttributes.AdBreakType.MIDROLL
            AdBreakData.AdBreakType.SIDECAR -> AdBreakAttributes.AdBreakType.MIDROLL
            AdBreakData.AdBreakType.POSTROLL -> AdBreakAttributes.AdBreakType.POSTROLL
            AdBreakData.AdBreakType.UNKNOWN -> AdBreakAttributes.AdBreakType.PREROLL
        }
}

/*
 * Turns server-side ad overlay events into telemetry events and passes them to the logger of an
 * optional Telemetry. A click becomes an interaction event whose attributes combine a
 * shared-interaction group taken from the payload with a playback group. An asset load failure
 * becomes an error event whose attributes merge error, playback, playhead and linear ad groups,
 * read from the exception, the playable, the playhead and the ad's timeline range. Each group is
 * built as its own implementation object, and the groups are combined through Kotlin interface
 * delegation. Without a Telemetry the events are still built, but nothing is sent.
 */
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
import timber.log.Timber

private const val LOG_TAG = "ServerSideAdViewModel"

internal class ServerSideAdOverlayTelemetryImpl(
    val telemetry: Telemetry?,
) : ServerSideAdOverlayTelemetry {
    /**
     * Read once at construction and null whenever telemetry is null, which turns every logEvent
     * call below into a no-op.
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

        // Timber.tag applies only to the next log call on the same thread, so it must come
        // directly before the Timber.d line.
        Timber.tag(LOG_TAG)
        Timber.d("M: logAdClickWhenUserInteractsWithSDK; MS:Payload $payload ")

        logger?.logEvent(payload)
    }

    /**
     * Unlike logAdInteraction, this is a suspend function, although the body shown makes no
     * suspending call.
     */
    override suspend fun logAssetLoadError(
        contentId: String,
        playable: Playable,
        playheadData: PlayheadData?,
        linearAdRange: LinearAdRange,
        assetLoadError: Exception,
    ) {
        // The whole stack trace is sent as text, and the failure is scoped as BACKGROUND.
        val errorAttributes =
            ErrorAttributesImpl(
                userImpactScope = ErrorScope.BACKGROUND,
                stackTrace = assetLoadError.stackTraceToString(),
            )
        // The contentId parameter is reported as the playback id, while the content id field comes
        // from the playable.
        val playbackAttributes =
            PlaybackAttributesImpl(
                contentId = playable.contentId,
                playbackId = contentId,
                streamingManifestType = streamingManifestType(playable),
            )
        // Without playhead data, both playheads are reported at position 0.
        val playheadAttributes =
            if (playheadData == null) {
                PlayheadAttributesImpl(
                    streamPosition = Position(0L),
                    contentPosition = Position(0L),
                )
            } else {
                // Positions are copied as the raw millisecond values of the stream and content
                // playheads.
                PlayheadAttributesImpl(
                    streamPosition = Position(playheadData.streamPlayheadMs.value),
                    contentPosition = Position(playheadData.contentPlayheadMs.value),
                )
            }
        // Ad-level values come from the linear ad range and break-level values from its parent
        // range. adCount is the number of child ranges in that break, and the break id is sent as
        // both break id and id.
        val linearAdAttributes =
            linearAdRange.let { adRange ->
                adRange.getData().let { vastAd ->
                    adRange.parent.let { adBreakRange ->
                        adBreakRange.getData().let { adBreak ->
                            LinearAdAttributesImpl(
                                ad = vastAd.toVastAdData(),
                                adIndexInBreak = adRange.linearAdIndex,
                                adStartPosition = Position(adRange.startTimeMs.value),
                                adDuration = Duration(adRange.durationMs.value),
                                linearAdType = LinearAdAttributes.LinearAdType.AD,
                                adBreakAttributes =
                                    AdBreakAttributesImpl(
                                        adBreakStartPosition = Position(adBreakRange.startTimeMs.value),
                                        adBreakDuration = Duration(adBreakRange.durationMs.value),
                                        adBreakType = adBreak.type.toAdBreakAttribute(),
                                        typeIndex = adBreakRange.adBreakIndex,
                                        adCount = adBreakRange.children.size,
                                        breakId = adBreak.id,
                                        id = adBreak.id,
                                    ),
                            )
                        }
                    }
                }
            }

        // A single anonymous object implements the event's attribute interface by delegating each
        // attribute group to the instance built above. This lets one value expose all four groups
        // without copying their fields.
        val attributes =
            object :
                AdUIAssetLoadErrorEvent.Attributes,
                ErrorAttributes by errorAttributes,
                PlaybackAttributes by playbackAttributes,
                PlayheadAttributes by playheadAttributes,
                LinearAdAttributes by linearAdAttributes {}

        // The message is null when the exception carries no message; the stack trace is still
        // sent through the error attributes.
        val event =
            AdUIAssetLoadErrorEvent(
                message = assetLoadError.message,
                attributes = attributes,
            )

        // When no logger is present, the event is built and then dropped.
        logger?.logEvent(event)
    }

    /**
     * The action is fixed to CLICK whatever the payload holds. Every other interaction field is
     * copied straight from the payload.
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

        // Here both ids come from the payload. Only the streaming manifest type is derived from
        // the playable.
        val playbackAttributes =
            PlaybackAttributesImpl(
                contentId = adInteractionPayload.contentId,
                playbackId = adInteractionPayload.playbackId,
                streamingManifestType = streamingManifestType(playable),
            )
        return AdUIInteractionEventAttributes(
            interactionSharedAttributes = interactionSharedAttributes,
            playbackAttributes = playbackAttributes,
        )
    }

    /**
     * Exposes the two groups as one attribute object by delegation. Being a data class, its
     * equality and toString depend only on the two constructor properties.
     */
    data class AdUIInteractionEventAttributes(
        val interactionSharedAttributes: InteractionSharedAttributes,
        val playbackAttributes: PlaybackAttributes,
    ) : AdUInteractionEvent.Attributes,
        PlaybackAttributes by playbackAttributes,
        InteractionSharedAttributes by interactionSharedAttributes

    /**
     * Maps the timeline's break type onto the telemetry's three break types, so the reported type
     * can differ from the source type.
     */
    fun AdBreakData.AdBreakType.toAdBreakAttribute(): AdBreakAttributes.AdBreakType =
        when (this) {
            AdBreakData.AdBreakType.PREROLL -> AdBreakAttributes.AdBreakType.PREROLL
            AdBreakData.AdBreakType.MIDROLL -> AdBreakAttributes.AdBreakType.MIDROLL
            // A SIDECAR break is reported as a MIDROLL.
            AdBreakData.AdBreakType.SIDECAR -> AdBreakAttributes.AdBreakType.MIDROLL
            AdBreakData.AdBreakType.POSTROLL -> AdBreakAttributes.AdBreakType.POSTROLL
            // A break of UNKNOWN type is reported as a PREROLL, so it looks the same as a real
            // preroll in telemetry.
            AdBreakData.AdBreakType.UNKNOWN -> AdBreakAttributes.AdBreakType.PREROLL
        }
}

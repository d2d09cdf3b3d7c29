/*
 * Extends the media3 DASH parser so each parsed Format carries an ExtendedFormatMetadata entry,
 * text representations without a subsample offset get one, and multiview layout-update event times
 * are shifted by the period start. The overridden build methods are hooks the base parser calls
 * during super.parse, so they all run inside one parse call. Each finished manifest is pushed into
 * a BehaviorSubject and exposed through manifestParsedObservable, unless the instance was created
 * for offline playback. That subject is the only state shared across calls.
 */
package com.veltavo.player.exoplayer

import android.net.Uri

import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.manifest.DashManifestWrapper
import com.veltavo.player.utils.log.PLogger

import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.dash.manifest.Descriptor
import androidx.media3.exoplayer.dash.manifest.Representation
import androidx.media3.common.ColorInfo
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.exoplayer.dash.manifest.AdaptationSet
import androidx.media3.exoplayer.dash.manifest.EventStream
import androidx.media3.exoplayer.dash.manifest.Period

import java.io.IOException
import java.io.InputStream

import androidx.media3.common.Label
import androidx.media3.common.MimeTypes

import io.reactivex.rxjava3.core.Observable

import androidx.media3.common.util.Util

/**
 * DASH manifest parser that attaches [ExtendedFormatMetadata] to parsed formats
 * and publishes each parsed manifest outside of offline playback.
 */
class ExoPlayerDashManifestParser(
    private val isOfflinePlayback: Boolean
) : DashManifestParser(), ExoPlayerDashManifestParserContract {

    /**
     * BehaviorSubject keeps the latest manifest, so a subscriber that arrives after parsing still
     * gets the most recent one; before the first online parse it emits nothing.
     */
    private val manifestParsedPublisher = io.reactivex.rxjava3.subjects.BehaviorSubject.create<DashManifestWrapper>()
    /**
     * hide() hands out a plain Observable, so callers can subscribe but cannot cast it back and
     * push manifests themselves.
     */
    override val manifestParsedObservable: Observable<DashManifestWrapper> = manifestParsedPublisher.hide()

    companion object {
        private const val LOGGING_TAG = "ExoPlayerDashManifestParser"
    }

    /**
     * Lets the base class build the Format first, then rebuilds it with one ExtendedFormatMetadata
     * entry taken from the same manifest attributes; every other Format field stays as the base
     * produced it.
     */
    override fun buildFormat(
        id: String?,
        containerMimeType: String?,
        width: Int,
        height: Int,
        frameRate: Float,
        channelCount: Int,
        sampleRate: Int,
        selectionFlags: Int,
        codecs: String?,
        roleDescriptors: List<Descriptor>,
        accessibilityDescriptors: List<Descriptor>,
        language: String?,
        label: String?,
        mediaMimeType: String?,
        essentialProperties: List<Descriptor>,
        supplementalProperties: List<Descriptor>
    ): Format {
        val format = super.buildFormat(
            id,
            containerMimeType,
            width,
            height,
            frameRate,
            channelCount,
            sampleRate,
            selectionFlags,
            codecs,
            roleDescriptors,
            accessibilityDescriptors,
            language,
            label,
            mediaMimeType,
            essentialProperties,
            supplementalProperties
        )

        // Only essential properties feed the dynamic range; supplemental properties go into
        // additionalProperties instead.
        val dynamicRangeType = parseDynamicRangeType(essentialProperties)

        // manifestMimeType is the sample mime type the base class derived, not the raw
        // mediaMimeType argument.
        val metadata = ExtendedFormatMetadata(
            dynamicRangeType = dynamicRangeType,
            manifestMimeType = format.sampleMimeType,
            additionalProperties = supplementalProperties.toExtendedFormatMetadataAdditionalProperties(),
            manifestLanguage = language
        )
        // When the format already has metadata, the entry is appended to it. Otherwise a new
        // Metadata holds the entry on its own.
        val extendedFormat = format.buildUpon()
            .setMetadata(format.metadata?.copyWithAppendedEntries(metadata) ?: Metadata(metadata))
            .build()
        return extendedFormat
    }

    /**
     * Builds a schemeIdUri-to-value map; descriptors without a value are dropped, and when two
     * share a schemeIdUri the later one wins because toMap keeps the last entry. An empty list
     * gives an empty map.
     */
    private fun List<Descriptor>.toExtendedFormatMetadataAdditionalProperties() =
        map {
            val value = it.value
            if (value != null) { it.schemeIdUri to value } else null
        }.filterNotNull().toMap()

    /**
     * Scans for the two CICP descriptors, matching scheme URIs case-insensitively; if one appears
     * more than once, the last occurrence wins. Each value stays -1 when its descriptor is absent,
     * has no value or fails to parse.
     */
    private fun parseDynamicRangeType(essentialProperties: List<Descriptor>): DynamicRangeType {
        var colorPrimaries = -1
        var transferCharacteristics = -1
        essentialProperties.forEach {
            if ("urn:mpeg:mpegB:cicp:ColourPrimaries".equals(it.schemeIdUri, ignoreCase = true)) {
                colorPrimaries = parseColorPrimaries(it)
            } else if ("urn:mpeg:mpegB:cicp:TransferCharacteristics".equals(it.schemeIdUri, ignoreCase = true)) {
                transferCharacteristics = parseTransferCharacteristics(it)
            }
        }
        // Checks run in order on the mapped values: 6 and 6 gives HDR, 6 and 7 gives HLG, and a
        // transfer value of 3 gives SDR whatever the primaries are. With no CICP descriptors both
        // stay -1 and the result is UNKNOWN; primaries 6 with transfer -1 is also UNKNOWN.
        return when {
            colorPrimaries == 6 && transferCharacteristics == 6 ->
                DynamicRangeType.HDR
            colorPrimaries == 6 && transferCharacteristics == 7 ->
                DynamicRangeType.HLG
            transferCharacteristics == 3 ->
                DynamicRangeType.SDR
            else -> DynamicRangeType.UNKNOWN
        }
    }

    /**
     * Maps the ISO code through ColorInfo; a missing value returns -1, and a non-integer such as
     * "abc" is logged as a warning and also returns -1 instead of failing the parse.
     */
    private fun parseColorPrimaries(colorPrimaries: Descriptor): Int {
        var colour = -1
        val value = colorPrimaries.value
        if (value != null) {
            try {
                colour = ColorInfo.isoColorPrimariesToColorSpace(value.toInt())
            } catch (error: NumberFormatException) {
                PLogger.w(LOGGING_TAG, error, "ColourPrimaries has incorrect value: $value")
            }
        }
        return colour
    }

    /**
     * Same contract as parseColorPrimaries, but mapped as transfer characteristics.
     */
    private fun parseTransferCharacteristics(colorPrimaries: Descriptor): Int {
        var colour = -1
        val value = colorPrimaries.value
        if (value != null) {
            try {
                colour = ColorInfo.isoTransferCharacteristicsToColorTransfer(value.toInt())
            } catch (error: NumberFormatException) {
                PLogger.w(LOGGING_TAG, error, "TransferCharacteristics has incorrect value: $value")
            }
        }
        return colour
    }

    /**
     * After the base builds the Representation, only text tracks are candidates for rewriting;
     * audio and video representations come back untouched.
     */
    override fun buildRepresentation(
        representationInfo: DashManifestParser.RepresentationInfo,
        label: String?,
        labels: List<Label>,
        drmSchemeType: String?,
        extraDrmSchemeDatas: ArrayList<DrmInitData.SchemeData>,
        extraInbandEventStreams: ArrayList<Descriptor>
    ): Representation {
        val representation = super.buildRepresentation(
            representationInfo,
            label,
            labels,
            drmSchemeType,
            extraDrmSchemeDatas,
            extraInbandEventStreams
        )

        val format = representation.format
        val sampleOffsetUs = representation.presentationTimeOffsetUs
        // All three conditions must hold: the mime type is a text type, subsampleOffsetUs is still
        // Long.MAX_VALUE, and the sample offset is known. For example, a sample offset of
        // 2_000_000 gives subsampleOffsetUs = -2_000_000.
        return if (MimeTypes.isText(format.sampleMimeType) &&
            format.subsampleOffsetUs == Long.MAX_VALUE &&
            sampleOffsetUs != Long.MAX_VALUE
        ) {
            // For text tracks without a subsample offset, subsampleOffsetUs is set to the negative sample offset
            PLogger.i(LOGGING_TAG, "Applying subsampleOffsetUs fix for text representation")
            val representationId = representation.revisionId
            // Only subsampleOffsetUs changes; the rest of the Format is carried over through
            // buildUpon.
            val newFormat = format.buildUpon().setSubsampleOffsetUs(-sampleOffsetUs).build()
            // create a new representation, but keep the identifiers
            Representation.newInstance(
                representationId,
                newFormat,
                representation.baseUrls,
                representationInfo.segmentBase,
                representation.inbandEventStreams,
                representation.essentialProperties,
                representation.supplementalProperties,
                representation.cacheKey
            )
        } else {
            representation
        }
    }

    override fun buildPeriod(
        id: String?,
        startMs: Long,
        adaptationSets: List<AdaptationSet>,
        eventStreams: List<EventStream>,
        descriptor: Descriptor?
    ): Period {
        val period = super.buildPeriod(id, startMs, adaptationSets, eventStreams, descriptor)
        // The flag is checked first, so while it is set no event stream is inspected or copied.
        if (FeatureConfigProvider.isMultiviewPresentationTimeChangeDisabled) {
            return period
        }
        // Set when at least one stream matched; a fresh Period is built only in that case,
        // otherwise the original object is returned.
        var aspectRatioChanged = false
        // Multiview layout-update events get the period start added to every presentation time.
        val newEventStreams = period.eventStreams.map { event ->
            if (event.schemeIdUri == "urn:wbd:timed-metadata:multiview:layout-update") {
                // Example: with startMs 5_000 and a presentation time of 1_000_000 us, msToUs adds
                // 5_000_000, giving 6_000_000 us.
                val adjustedDurationsUsMs = event.presentationTimesUs.map {
                    // The presentation times are in microseconds, so the period start is converted before adding.
                    it + Util.msToUs(period.startMs)
                }.toLongArray()
                aspectRatioChanged = true
                // The new EventStream copies scheme, value, timescale and events, replacing only
                // the presentation times.
                return@map EventStream(event.schemeIdUri, event.value, event.timescale, adjustedDurationsUsMs, event.events)
            }
            event
        }
        if (aspectRatioChanged) {
            // Rebuilds the Period from its id, start, adaptation sets and asset identifier with
            // the adjusted streams; non-matching streams stay the same objects.
            return Period(period.id, period.startMs, period.adaptationSets, newEventStreams, period.assetIdentifier)
        }
        return period
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): DashManifest {
        // Publishing happens only after the base parse returns; if it throws IOException, nothing
        // is emitted and the exception propagates to the caller.
        val manifest = super.parse(uri, inputStream)
        // Offline parses are still returned to the caller but never reach subscribers.
        if (!isOfflinePlayback) {
            manifestParsedPublisher.onNext(DashManifestWrapper(manifest))
        }
        return manifest
    }
}

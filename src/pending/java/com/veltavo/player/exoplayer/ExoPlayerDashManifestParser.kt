package com.veltavo.player.exoplayer

import android.net.Uri

import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.manifest.DashManifestWrapper
import com.veltavo.player.utils.log.PLogger

import e4.c_2
import e4.d_2
import e4.e_2
import e4.j_2

import java.io.IOException
import java.io.InputStream

import s3.p_2
import s3.t_2
import s3.u

import tu.l_2

import v3.g0_2

/**
 * DASH manifest parser that attaches [ExtendedFormatMetadata] to parsed formats
 * and publishes each parsed manifest outside of offline playback.
 */
class ExoPlayerDashManifestParser(
    private val isOfflinePlayback: Boolean
) : d_2(), ExoPlayerDashManifestParserContract {

    /**
     * Only the result of hide() is exposed as the observable. The publisher itself stays private
     * to this parser.
     */
    private val manifestParsedPublisher = tv.a_2.create<DashManifestWrapper>()
    override val manifestParsedObservable: l_2<DashManifestWrapper> = manifestParsedPublisher.hide()

    companion object {
        private const val LOGGING_TAG = "ExoPlayerDashManifestParser"
    }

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
        roleDescriptors: List<e_2>,
        accessibilityDescriptors: List<e_2>,
        language: String?,
        label: String?,
        mediaMimeType: String?,
        essentialProperties: List<e_2>,
        supplementalProperties: List<e_2>
    ): s3.l_2 {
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

        // Dynamic range comes only from the essential properties. Supplemental properties go into
        // the additional-properties map instead.
        val dynamicRangeType = parseDynamicRangeType(essentialProperties)

        val metadata = ExtendedFormatMetadata(
            dynamicRangeType = dynamicRangeType,
            colorInfo = format.n,
            additionalProperties = supplementalProperties.toExtendedFormatMetadataAdditionalProperties(),
            codecString = codecs
        )
        // When the format already has l, the metadata is passed to its a(). Otherwise a new t_2
        // holds the metadata on its own.
        val extendedFormat = s3.l_2(format.a().apply {
            k = format.l?.a(metadata) ?: t_2(metadata)
        })
        return extendedFormat
    }

    /**
     * Descriptors with a null value are dropped. If a key repeats, toMap keeps the last value.
     */
    private fun List<e_2>.toExtendedFormatMetadataAdditionalProperties() =
        map {
            val value = it.b
            if (value != null) { it.a to value } else null
        }.filterNotNull().toMap()

    /**
     * Both values start at -1, so a descriptor that is missing or can't be parsed never matches a
     * case. Scheme ids are compared ignoring case, and a repeated property overwrites the earlier
     * one. For example, primaries 6 with transfer 7 gives HLG, while transfer 3 gives SDR whatever
     * the primaries are.
     */
    private fun parseDynamicRangeType(essentialProperties: List<e_2>): DynamicRangeType {
        var colorPrimaries = -1
        var transferCharacteristics = -1
        essentialProperties.forEach {
            if ("urn:mpeg:mpegB:cicp:ColourPrimaries".equals(it.a, ignoreCase = true)) {
                colorPrimaries = parseColorPrimaries(it)
            } else if ("urn:mpeg:mpegB:cicp:TransferCharacteristics".equals(it.a, ignoreCase = true)) {
                transferCharacteristics = parseTransferCharacteristics(it)
            }
        }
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
     * Returns -1 when the value is null or not an integer. A bad value is logged, not thrown.
     */
    private fun parseColorPrimaries(colorPrimaries: e_2): Int {
        var colour = -1
        val value = colorPrimaries.b
        if (value != null) {
            try {
                colour = s3.g_2.f(value.toInt())
            } catch (error: NumberFormatException) {
                PLogger.w(LOGGING_TAG, error, "ColourPrimaries has incorrect value: $value")
            }
        }
        return colour
    }

    /**
     * Same contract as parseColorPrimaries, but mapped through g instead of f.
     */
    private fun parseTransferCharacteristics(colorPrimaries: e_2): Int {
        var colour = -1
        val value = colorPrimaries.b
        if (value != null) {
            try {
                colour = s3.g_2.g(value.toInt())
            } catch (error: NumberFormatException) {
                PLogger.w(LOGGING_TAG, error, "TransferCharacteristics has incorrect value: $value")
            }
        }
        return colour
    }

    override fun buildRepresentation(
        representationInfo: d_2.a_2,
        label: String?,
        labels: List<p_2>,
        drmSchemeType: String?,
        extraDrmSchemeDatas: ArrayList<s3.j_2.b_2>,
        extraInbandEventStreams: ArrayList<e_2>
    ): j_2 {
        val representation = super.buildRepresentation(
            representationInfo,
            label,
            labels,
            drmSchemeType,
            extraDrmSchemeDatas,
            extraInbandEventStreams
        )

        val format = representation.b
        val sampleOffsetUs = representation.d
        // All three conditions must hold: u.n accepts the mime type, format.s is still
        // Long.MAX_VALUE, and the sample offset is known. For example, a sample offset of
        // 2_000_000 gives r = -2_000_000.
        return if (u.n(format.m) &&
            format.s == Long.MAX_VALUE &&
            sampleOffsetUs != Long.MAX_VALUE
        ) {
            // For text tracks without a subsample offset, subsampleOffsetUs is set to the negative sample offset
            PLogger.i(LOGGING_TAG, "Applying subsampleOffsetUs fix for text representation")
            val representationId = representation.a
            val newFormat = s3.l_2(format.a().apply {
                r = -sampleOffsetUs
            })
            // create a new representation, but keep the identifiers
            j_2.n(
                representationId,
                newFormat,
                representation.c,
                representationInfo.c,
                representation.e,
                representation.f,
                representation.g,
                representation.k()
            )
        } else {
            representation
        }
    }

    override fun buildPeriod(
        id: String?,
        startMs: Long,
        adaptationSets: List<e4.a_2>,
        eventStreams: List<e4.f_2>,
        descriptor: e_2?
    ): e4.g_2 {
        val period = super.buildPeriod(id, startMs, adaptationSets, eventStreams, descriptor)
        // When the feature flag is set, the period is returned before any event stream is copied.
        if (FeatureConfigProvider.isMultiviewPresentationTimeChangeDisabled()) {
            return period
        }
        var aspectRatioChanged = false
        // Multiview layout-update events get the period start added to every presentation time.
        val newEventStreams = period.d.map { event ->
            if (event.c == "urn:wbd:timed-metadata:multiview:layout-update") {
                val adjustedDurationsUsMs = event.b.map {
                    // The presentation times are in microseconds, so the period start is converted before adding.
                    it + g0_2.P(period.b)
                }.toLongArray()
                // The flag only records that at least one layout-update stream was rewritten. The
                // period is rebuilt only in that case.
                aspectRatioChanged = true
                // Every field except the presentation times is carried over unchanged.
                return@map e4.f_2(event.c, event.d, event.e, adjustedDurationsUsMs, event.a)
            }
            event
        }
        if (aspectRatioChanged) {
            return e4.g_2(period.a, period.b, period.c, newEventStreams, period.e)
        }
        return period
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): c_2 {
        val manifest = super.parse(uri, inputStream)
        // Offline playback parses without publishing, and the manifest is returned either way. If
        // the base parse throws, nothing is published.
        if (!isOfflinePlayback) {
            manifestParsedPublisher.onNext(DashManifestWrapper(manifest))
        }
        return manifest
    }
}

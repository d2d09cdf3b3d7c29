/*
 * Each test builds a TrackSelectionFactory for one stream mode and hands it an array of track
 * definitions, which may contain null slots, then checks which kind of selection each slot comes
 * back as. The factory takes its ABR type from FeatureConfigProvider, a global resolver that
 * outlives a single test. This test installs a resolver whose ABR config maps VOD to HYBRID, and
 * the @After puts back an empty one so later tests don't inherit it.
 */
package com.veltavo.player.tracks

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.FixedTrackSelection
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.featureconfig.FeatureConfigResolver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Multi-track video adapts with the ABR type the stream mode's config names (hybrid BOLA/bandwidth or
 * bandwidth); a single track is fixed; skipped definitions keep their index as null.
 */
@RunWith(RobolectricTestRunner::class)
class TrackSelectionFactoryTest {

    /**
     * Track i (counting from 0) gets an average and peak bitrate of 500,000 × (i + 1) and a size
     * of 640(i + 1) × 360(i + 1). A group of three therefore spans 500, 1,000 and 1,500 kbps, from
     * 640×360 up to 1920×1080, so an adaptive selection has distinct tracks to choose between.
     */
    private fun group(mime: String, count: Int) = TrackGroup(*Array(count) {
        Format.Builder().setSampleMimeType(mime).setAverageBitrate(500_000 * (it + 1)).setPeakBitrate(500_000 * (it + 1)).setWidth(640 * (it + 1)).setHeight(360 * (it + 1)).build()
    })

    /**
     * A fresh factory and bandwidth meter are made on each call, so no state carries over between
     * selections. The returned array matches the input array index for index, which is what the
     * null-slot check depends on.
     */
    private fun select(mode: StreamMode, vararg definitions: ExoTrackSelection.Definition?): Array<ExoTrackSelection?> =
        TrackSelectionFactory().apply { setStreamMode(mode) }.createTrackSelections(
            arrayOf(*definitions),
            DefaultBandwidthMeter.Builder(RuntimeEnvironment.getApplication()).build(),
            MediaSource.MediaPeriodId(Any()),
            Timeline.EMPTY
        )

    @After
    fun reset() = FeatureConfigProvider.setConfigResolver(FeatureConfigResolver(emptyList(), "model"))

    @Test
    fun theStreamModesAbrConfigDecidesHowMultiTrackVideoAdapts() {
        // The resolver is installed before any selection is made; its JSON has an entry for VOD
        // only.
        FeatureConfigProvider.setConfigResolver(FeatureConfigResolver(
            listOf(FeatureConfig("player_config_abr", """[{"stream_mode":"VOD","abr_type":"HYBRID"}]""")), "model"
        ))
        val video = ExoTrackSelection.Definition(group(MimeTypes.VIDEO_H264, 3), 0, 1, 2)
        val audio = ExoTrackSelection.Definition(group(MimeTypes.AUDIO_AAC, 2), 0, 1)
        val single = ExoTrackSelection.Definition(group(MimeTypes.VIDEO_H264, 1), 0)

        // Under VOD's HYBRID config only the multi-track video becomes hybrid. The two-track audio
        // in slot 2 still gets plain bandwidth AdaptiveTrackSelection, and the one-track video in
        // slot 3 is fixed.
        val vod = select(StreamMode.Vod, video, null, audio, single)
        assertEquals(4, vod.size)
        assertTrue(vod[0] is HybridTrackSelection)
        assertNull(vod[1])
        assertTrue(vod[2] is AdaptiveTrackSelection)
        assertTrue(vod[3] is FixedTrackSelection)

        // Live has no configured entry, so it falls back to bandwidth ABR.
        assertTrue(select(StreamMode.Channel, video)[0] is AdaptiveTrackSelection)
    }
}

package com.veltavo.player.ui.core.overlay

import android.view.ViewGroup
import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the coordinator applies before it shows an overlay: an incompatible overlay is hidden for one that
 * outranks it, refuses one it outranks, and overlays that go with anything never block.
 */
class OverlayPolicyExecutorTest {
    private val executor = OverlayPolicyExecutor()
    private val controls = overlay("controls", 195)
    private val error = overlay("error", 250, prohibited = setOf(PlaybackApis.PLAY, PlaybackApis.SEEK))
    private val watermark = overlay("watermark", Int.MAX_VALUE, with = setOf("*"))

    @Test
    fun anOutrankingOverlayHidesTheIncompatibleOneAndAnOutrankedOneIsRefused() {
        // Error (250) outranks controls (195), and neither lists the other, so controls is put in
        // the hidden set. The watermark's "*" lets it stay. The result carries error's own
        // prohibited APIs.
        val errorOverControls = executor.execute(error.policy, setOf(controls, watermark))
        assertTrue(errorOverControls.canBeShown)
        assertEquals(setOf("controls"), errorOverControls.overlaysToBeHidden)
        assertEquals(setOf(PlaybackApis.PLAY, PlaybackApis.SEEK), errorOverControls.prohibitedPlaybackApis)

        // Controls (195) is outranked by the visible error (250), so it is refused and asks for
        // nothing to be hidden.
        val controlsOverError = executor.execute(controls.policy, setOf(error))
        assertFalse(controlsOverError.canBeShown)
        assertTrue(controlsOverError.overlaysToBeHidden.isEmpty())

        val besideWatermark = executor.execute(controls.policy, setOf(watermark))
        assertTrue(besideWatermark.canBeShown)
        assertTrue(besideWatermark.overlaysToBeHidden.isEmpty())
    }

    @Test
    fun anOverlayThatGoesWithAnythingKeepsItsProhibitedApisWhenAnotherIsHidden() {
        // Pause_ads has no prohibited APIs of its own, so the SEEK in the result can only come
        // from seek_lock, which stays visible through its "*".
        val seekLock = overlay("seek_lock", Int.MAX_VALUE, with = setOf("*"), prohibited = setOf(PlaybackApis.SEEK))
        val result = executor.execute(overlay("pause_ads", 210).policy, setOf(controls, seekLock))

        assertEquals(setOf("controls"), result.overlaysToBeHidden)
        assertEquals(setOf(PlaybackApis.SEEK), result.prohibitedPlaybackApis)
    }

    private fun overlay(id: String, priority: Int, with: Set<String> = emptySet(), prohibited: Set<PlaybackApis> = emptySet()) =
        object : PlayerOverlay {
            override val id = id
            override val zOrderIndex = 0u
            // Reading the view would throw, so the executor's decisions rest on ids and policies
            // alone.
            override val view: ViewGroup get() = throw UnsupportedOperationException()
            override val policy = object : OverlayPolicy {
                override val priority = priority
                override val canBeVisibleWith = with
                override val prohibitedPlaybackApis = prohibited
            }
            override fun release() {}
        }
}

/*
 * Checks that a playback error event makes the error overlay ask to be shown, with its title and a
 * visible retry button. Pressing retry must ask the player to reload, passing only the overlay's
 * id.
 */
package com.ralranex.player.overlay.beam

import android.view.View
import android.widget.TextView
import com.ralranex.player.overlay.beam.error.ErrorOverlayCreator
import com.ralranex.player.overlay.beam.playererror.R
import com.veltavo.player.common.events.PlaybackStateEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ErrorOverlayTest {

    @Test
    fun anErrorShowsItsMessageAndRetryReloadsThePlayer() {
        val h = OverlayHarness()
        val overlay = h.attach(ErrorOverlayCreator(h.activity))

        // The error is published straight onto the player's event bus, and the looper is drained
        // before the views are read.
        h.bus.publishEvent(PlaybackStateEvent.ErrorEvent(errorCode = 3001, exception = RuntimeException("decoder gone")))
        h.idle()

        assertEquals(listOf(overlay.id, true), h.calls.last { it.first == "requestVisibilityChange" }.second)
        assertEquals("Something went wrong", overlay.view.requireViewById<TextView>(R.id.error_title).text.toString())
        assertEquals(View.VISIBLE, overlay.view.requireViewById<View>(R.id.error_retry).visibility)

        // The click goes through the real view, and the harness records the resulting callback
        // together with its arguments.
        overlay.view.requireViewById<View>(R.id.error_retry).performClick()
        assertEquals(listOf<Any?>(overlay.id), h.calls.last { it.first == "requestReload" }.second)
    }
}

/*
 * AmazonHdmiModeSwitcher.changeTo is given a target mode and the activity's window, and reports
 * outcomes through a callback that appends them to `results`. The test sets the display's
 * supported modes with ShadowDisplayManager, then checks both the window's preferred mode id and
 * which results arrive, and when.
 */
package com.veltavo.player.utils.hdmi.mode

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.Display
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AmazonHdmiModeSwitcherTest {

    private val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
    private val results = mutableListOf<HdmiModeSwitcher.Result>()

    private fun switchTo(mode: HdmiMode) =
        AmazonHdmiModeSwitcher(RuntimeEnvironment.getApplication()).changeTo(mode, window) { results.add(it) }

    @Test
    fun aModeIsAskedForOnlyWhenTheDisplayHasOneLargeEnough() {
        // With only 1920×1080 on offer, UHD is reported as Unsupported at once.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, Display.Mode(1, 1920, 1080, 60f))
        switchTo(HdmiMode.UHD)
        assertEquals(listOf(HdmiModeSwitcher.Result.Unsupported), results)

        ShadowDisplayManager.setSupportedModes(
            Display.DEFAULT_DISPLAY, Display.Mode(1, 1920, 1080, 60f), Display.Mode(2, 3840, 2160, 60f)
        )
        results.clear()
        switchTo(HdmiMode.UHD)
        // Once a 3840×2160 mode exists, its id (2) is written to the window and no result is
        // reported yet. The outcome waits for the display to change.
        assertEquals(2, window.attributes.preferredDisplayModeId)
        assertEquals(emptyList<HdmiModeSwitcher.Result>(), results)

        // The display changes but not to the mode asked for: the switch did not take.
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w1920dp-h1080dp")
        // The display-change notice is delivered on the main looper, so it has to be idled. The
        // new 1920×1080 display doesn't match the requested mode, so the result is Fail.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(HdmiModeSwitcher.Result.Fail), results)
    }
}

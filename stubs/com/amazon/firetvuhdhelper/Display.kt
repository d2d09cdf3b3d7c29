// Stand-in for the Fire TV UHD helper library's display description (Amazon's UhdHelper
// library is not served by any registry). Only what the player's HDMI mode switcher reads.
package com.amazon.firetvuhdhelper

class Display {
    /** One display mode: its id and its physical size in pixels. */
    data class Mode(val modeId: Int, val physicalWidth: Int, val physicalHeight: Int)
}

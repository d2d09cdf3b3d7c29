/*
 * Exposes a time bar's scrubber position and drawn ad marker bounds, which may be null.
 */
package com.veltavo.player.ui.common.ui

interface TimeBarViewCoordinatesProvider {

    val scrubberPointInWindow: Point

    val adMarkerRectsInTimeBar: Array<Rect>?

    val scrubberRectInWindow: Rect
}

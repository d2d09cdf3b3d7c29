package com.veltavo.player.exoplayer

import android.content.Context
import android.view.SurfaceView
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.events.EventPublisher

/**
 * A view that extends [android.view.SurfaceView] and publishes [PlayerVideoViewSizeChangedEvent] events when its size changes
 */
class ExoSurfaceView(context: Context, private val eventPublisher: EventPublisher) : SurfaceView(context) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Fires on every size change, including the first layout, when oldw and oldh are 0.
        eventPublisher.publishEvent(PlayerVideoViewSizeChangedEvent(w, h))
        super.onSizeChanged(w, h, oldw, oldh)
    }
}

/*
 * Inserts the player's views into host-supplied containers when constructed, then starts safe-zone
 * observation and plugin setup. With a headless config, the wrapper's surface and subtitle views
 * go into the config's two containers. With a host container view, a full-size player container is
 * inserted as that view's first child, and later size changes of the host are published as events.
 * Both view paths can run in one construction. Safe-zone observation and plugin initialisation run
 * on every construction, after any view setup.
 */
package com.veltavo.player

import android.view.ViewGroup
import android.widget.FrameLayout
import com.veltavo.player.common.core.SurfaceType
import com.veltavo.player.common.events.HostPlayerContainerSizeChangedEvent
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.plugin.PluginManager

class PlayerInternalInitializer(
    headlessModeConfig: HeadlessModeConfig?,
    hostContainerView: ViewGroup?,
    exoPlayerWrapper: ExoPlayerWrapper,
    pluginManager: PluginManager,
    pluginCreators: List<PluginCreator>,
    eventPublisher: EventPublisher,
    surfaceType: SurfaceType = SurfaceType.SurfaceView(),
) {
    init {
        headlessModeConfig?.run {
            val context = hostSurfaceRenderContainer.context!!
            // The headless path takes the surface type from the config, not from the constructor's
            // surfaceType parameter.
            val surfaceView = exoPlayerWrapper.buildSurfaceView(
                context = context,
                surfaceType = this.surfaceType
            )
            val subtitleView = exoPlayerWrapper.buildSubtitleView(context = context)
            exoPlayerWrapper.setHeadlessContainerView(hostSurfaceRenderContainer)
            hostSurfaceRenderContainer.addView(surfaceView)
            hostSubtitleViewContainer.addView(subtitleView)
        }
        hostContainerView?.let { viewGroup ->
            val context = viewGroup.context
            val playerContainerView = exoPlayerWrapper.buildPlayerContainerView(
                context = context,
                surfaceType = surfaceType
            )
            // Index 0 puts the player container at the bottom of the drawing order, so any
            // children the host already has are drawn on top of it.
            viewGroup.addView(
                playerContainerView,
                0,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            observeLayoutChangeAndPublishEvent(
                hostContainerView = viewGroup,
                eventPublisher = eventPublisher,
            )
        }
        exoPlayerWrapper.startObservingForSafeZoneConfigChanges()
        pluginManager.initialise(
            pluginCreators = pluginCreators,
        )
    }

    private fun observeLayoutChangeAndPublishEvent(
        hostContainerView: ViewGroup?,
        eventPublisher: EventPublisher,
    ) {
        // The starting size is read at construction. A view that has not been laid out yet reports
        // 0×0, so its first real layout, say 1080×608, differs and publishes an event.
        var previousWidth = hostContainerView?.width
        var previousHeight = hostContainerView?.height
        hostContainerView?.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val width = v.width
            val height = v.height
            // Layout passes that keep the same size, such as pure moves, publish nothing.
            if (previousWidth == width && previousHeight == height) return@addOnLayoutChangeListener
            eventPublisher.publishEvent(HostPlayerContainerSizeChangedEvent(width, height))
            previousWidth = width
            previousHeight = height
        }
    }
}

/*
 * An event listing the views that count as obstructing, together with their parent container. The
 * container is held weakly, so a queued event does not keep the FrameLayout alive.
 */
package com.veltavo.adtech.sdk.ad.ui.event

import android.widget.FrameLayout
import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.utils.DefaultTimestampProvider
import java.lang.ref.WeakReference

open class ServerSideAdOverlayObstructingViewsEvent(
    senderOverlayId: String,
    timeStamp: Long = DefaultTimestampProvider.getNowMs(),
    val parentContainerView: WeakReference<FrameLayout>,
    val obstructingViews: List<ObstructingView> = getAdUIObstructingViews()
) : PlayerOverlayEvent(senderOverlayId, timeStamp)

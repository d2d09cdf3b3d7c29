package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import tv.a_2

class AdTechCompatPlayerViewSizeProvider : PlayerViewSizeProvider {

    private var sizeChangeSubject: a_2<PlayerVideoViewSizeChangedEvent>? = null

    /**
     * Each call creates a new subject and replaces the stored one. Earlier subscriptions stay as
     * they are.
     */
    fun listen(playerEvents: EventConsumer) {
        val sizeChangeSubject = a_2<PlayerVideoViewSizeChangedEvent>()
        playerEvents.playerVideoViewSizeChangedEventObservable.subscribe(sizeChangeSubject)

        this.sizeChangeSubject = sizeChangeSubject
    }

    /**
     * Falls back to Dims(0, 0) when listen was never called or subject.d() gives null.
     */
    override val playerViewSize: Dims
        get() {
            val subject = sizeChangeSubject
            if (subject != null) {
                val lastSeenEvent = subject.d()
                if (lastSeenEvent != null) {
                    return Dims(
                        width = lastSeenEvent.width,
                        height = lastSeenEvent.height
                    )
                }
            }
            return Dims(0, 0)
        }
}

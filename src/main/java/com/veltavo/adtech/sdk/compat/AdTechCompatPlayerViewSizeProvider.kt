/*
 * Keeps the latest player video view size from the player's event stream and reports it as Dims
 * when asked. listen must run first: it subscribes a BehaviorSubject to the size-change observable
 * so the newest event is cached, and playerViewSize reads that cached value synchronously instead
 * of waiting for an emission.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import io.reactivex.rxjava3.subjects.BehaviorSubject

class AdTechCompatPlayerViewSizeProvider : PlayerViewSizeProvider {

    private var sizeChangeSubject: BehaviorSubject<PlayerVideoViewSizeChangedEvent>? = null

    fun listen(playerEvents: EventConsumer) {
        // A BehaviorSubject holds only the most recent event, so the getter sees the current size
        // rather than any history.
        val sizeChangeSubject = BehaviorSubject.create<PlayerVideoViewSizeChangedEvent>()
        playerEvents.playerVideoViewSizeChangedEventObservable.subscribe(sizeChangeSubject)

        this.sizeChangeSubject = sizeChangeSubject
    }

    /**
     * Falls back to Dims(0, 0) when listen was never called or subject.value gives null.
     */
    override val playerViewSize: Dims
        get() {
            val subject = sizeChangeSubject
            if (subject != null) {
                val lastSeenEvent = subject.value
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

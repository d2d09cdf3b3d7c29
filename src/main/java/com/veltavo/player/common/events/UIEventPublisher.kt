/*
 * Single-method contract for handing player UI events to an implementing publisher.
 */
package com.veltavo.player.common.events

interface UIEventPublisher {

    fun publishUIEvent(event: PlayerUIEvent)
}

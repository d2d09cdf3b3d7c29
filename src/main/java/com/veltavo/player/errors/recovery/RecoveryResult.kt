/*
 * Recovery outcome; by default handled, not reported, and published to the event bus.
 */
package com.veltavo.player.errors.recovery

class RecoveryResult(
    val isHandled: Boolean = true,
    val shouldBeReported: Boolean = false,
    val shouldPublishToEventBus: Boolean = true,
)

package com.veltavo.player.ui.core.overlay

/**
 * Keeps a per-key event counter together with the time of the last event.
 */
internal class PlayerOverlayEventMapper {

    private val eventRateMap = LinkedHashMap<EventRateKey, EventRate>()

    /**
     * Increases the rate counter for the [eventRateKey] and returns its new value.
     */
    fun increaseRateAndGet(eventRateKey: EventRateKey): EventRate {
        // A new key starts at count 1 with the current time; later calls only bump the count and
        // keep the stored time.
        val newRate = eventRateMap[eventRateKey]?.let { it.copy(count = it.count + 1) }
            ?: EventRate(System.currentTimeMillis(), 1)
        return newRate.also { eventRateMap[eventRateKey] = it }
    }

    /**
     * Updates the [EventRate.latestEventTime] for the [eventRateKey].
     */
    fun updateEventTime(eventRateKey: EventRateKey) {
        // Refreshes only the time and keeps the count; an unseen key is stored with count 1.
        val newRate = eventRateMap[eventRateKey]
            ?.let { it.copy(latestEventTime = System.currentTimeMillis(), count = it.count) }
            ?: EventRate(System.currentTimeMillis(), 1)
        eventRateMap[eventRateKey] = newRate
    }
}

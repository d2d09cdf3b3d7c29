/*
 * Routes ISDK instrumentation and event data to overlay event managers kept per playerId, building
 * a single OverlayEventManager the first time a playerId is seen. Both instrument and event go
 * through getEventsManagers, which checks the destroyed set before the cache. When a
 * PlayerDestroyedEventReportData arrives, the managers receive it first; then the cache entry is
 * dropped and the id recorded, so later data for that player reaches no manager and recreates
 * none.
 */
package com.veltavo.player

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.eventmanager.EventsManager
import com.veltavo.player.eventmanager.OverlayEventManager
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.instrumentation.SinkType
import com.veltavo.player.reporting.ISDKEventEmitter
import com.veltavo.player.reporting.ReporterSink
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import com.veltavo.player.reporting.model.PlayerDestroyedEventReportData
import com.veltavo.player.utils.log.PLogger
import com.ralranex.beam.libs.instrumentationsdk.api.InstrumentationAPI
import java.util.concurrent.ConcurrentHashMap

/**
 * A specialized ISDK reporter sink that dispatches data to an overlay event manager per playerId.
 * */
class OverlayISDKReporterSink(
    instrumentationAPIProvider: () -> InstrumentationAPI
) : ReporterSink {
    // region Constants
    companion object {
        private const val LOG_TAG = "OverlayISDKReporterSink"
    }
    // endregion

    // region Dependencies
    private val eventEmitter = ISDKEventEmitter(instrumentationAPIProvider)
    private val eventsManagersMap
            : ConcurrentHashMap<PlayerId, List<EventsManager>> = ConcurrentHashMap()
    /**
     * Ids are only ever added here, so a destroyed playerId stays blocked for the lifetime of this
     * sink.
     */
    private val destroyedPlayerIds: HashSet<PlayerId> = hashSetOf()
    // endregion

    // region Private methods
    private fun getEventsManagers(
        playerId: PlayerId
    ): List<EventsManager> {
        if (destroyedPlayerIds.contains(playerId)) {
            PLogger.w(LOG_TAG, "Player instance for the given playerId is already destroyed, returning empty list")
            return emptyList()
        }

        // On a miss, a one-element list is built and stored through apply, so the caller receives
        // the same list that is now cached.
        return eventsManagersMap[playerId] ?: listOf(
            OverlayEventManager(eventEmitter)
        ).apply {
            eventsManagersMap[playerId] = this
        }
    }
    // endregion

    // region Sink interface methods/access to dependencies
    override fun isEnabled(): Boolean = PlayerGlobalScope.instrumentationConfiguration.enabledSinks
            .contains(SinkType.ISDK)

    override fun instrument(instrumentationData: InstrumentationFlowReportData) {
        getEventsManagers(instrumentationData.playerId).forEach { eventsManager ->
            eventsManager.onInstrumentationData(instrumentationData)
        }
    }

    override fun initialize() {
        super.initialize()
    }

    override fun flush() {
        super.flush()
    }

    override fun event(eventData: EventReportData) {
        // With event reporting off, even a destroyed event is skipped, so that player's managers
        // stay cached and its id is not blocked.
        if (!FeatureConfigProvider.isISDKEventReportingEnabled) return
        getEventsManagers(playerId = eventData.playerId).forEach { eventsManager ->
            eventsManager.onEventData(eventData)
        }
        // Removal happens after dispatch so the managers still see the destroyed event itself.
        if (eventData is PlayerDestroyedEventReportData) {
            eventsManagersMap.remove(eventData.playerId)
            destroyedPlayerIds.add(eventData.playerId)
        }
    }
    // endregion
}

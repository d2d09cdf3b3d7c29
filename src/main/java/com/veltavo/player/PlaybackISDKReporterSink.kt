package com.veltavo.player

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.eventmanager.ChapterManager
import com.veltavo.player.eventmanager.EventsManager
import com.veltavo.player.eventmanager.ForensicEventManager
import com.veltavo.player.eventmanager.HeartbeatManager
import com.veltavo.player.eventmanager.PlaybackEventsManager
import com.veltavo.player.eventmanager.PlayerDestroyedEventManager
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
 * The ISDK reporter sink has the responsibility of instantiating individual event managers for each playerId.
 * It provides the event data to the event managers and ensures that the reporter sink is enabled/disabled
 * depending on whether the ISDK SinkType is enabled or not.
 * */
class PlaybackISDKReporterSink(
    instrumentationAPIProvider: () -> InstrumentationAPI,
    configuration: Configuration?
) : ReporterSink {

    class Configuration(val forensicInstrumentationDispatchMode: ForensicInstrumentationDispatchMode) {
        enum class ForensicInstrumentationDispatchMode {
            ON_FATAL_ERROR,
            ON_ANY_ERROR,
            ON_TIMEOUT
        }
    }

    // region Constants
    companion object {
        private const val LOG_TAG = "PlaybackISDKReporterSink"
    }
    // endregion

    // region Dependencies
    private val eventEmitter = ISDKEventEmitter(instrumentationAPIProvider)
    private val eventsManagersMap
            : ConcurrentHashMap<PlayerId, List<EventsManager>> = ConcurrentHashMap()

    // Identify if the player has been destroyed as the setUp of this class is lazy
    // and we might try create a new instance even if the instance has been destroyed
    // before we reported a single event.
    private val playerDestroyedEventManagerMap = ConcurrentHashMap<PlayerId, PlayerDestroyedEventManager>()
    private val destroyedPlayerIds: HashSet<PlayerId> = hashSetOf()
    /**
     * A null configuration falls back to forensic dispatch on fatal errors only.
     */
    private val configuration: Configuration =
        configuration ?: Configuration(Configuration.ForensicInstrumentationDispatchMode.ON_FATAL_ERROR)
    //endregion

    // region Private methods
    private fun getEventsManagers(
        playerId: PlayerId
    ): List<EventsManager> {
        if (destroyedPlayerIds.contains(playerId)) {
            PLogger.w(LOG_TAG, "Player instance for the given playerId is already destroyed, returning empty list")
            return emptyList()
        }
        // Every event reaches these managers in this order: playback, heartbeat, chapter, then
        // forensic.
        return eventsManagersMap[playerId] ?: listOf(
            PlaybackEventsManager(eventEmitter),
            HeartbeatManager(eventEmitter),
            ChapterManager(eventEmitter),
            ForensicEventManager(eventEmitter, configuration)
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
        // Only managers of players still in the map are flushed; players already destroyed and the
        // PlayerDestroyedEventManager instances are not reached.
        eventsManagersMap.values.flatten().forEach { eventsManager  ->
            eventsManager.flush()
        }
    }

    override fun event(eventData: EventReportData) {
        // With ISDK event reporting disabled, events reach neither the per-player managers nor the
        // destroyed-event manager.
        if (!FeatureConfigProvider.isISDKEventReportingEnabled) return
        getEventsManagers(playerId = eventData.playerId).forEach { eventsManager ->
            eventsManager.onEventData(eventData)
        }
        // This manager sits in its own map and is not gated by destroyedPlayerIds, so it sees
        // every event that passes the feature flag. An event for an already destroyed id creates a
        // new instance here.
        val playerDestroyedEventManager = playerDestroyedEventManagerMap[eventData.playerId]
            ?: PlayerDestroyedEventManager(eventEmitter).also {
                playerDestroyedEventManagerMap[eventData.playerId] = it
            }
        playerDestroyedEventManager.onEventData(eventData)

        // Cleanup runs only after all managers, including the destroyed-event manager, have
        // handled the destroy event.
        if (eventData is PlayerDestroyedEventReportData) {
            playerDestroyedEventManagerMap.remove(eventData.playerId)
            eventsManagersMap.remove(eventData.playerId)
            destroyedPlayerIds.add(eventData.playerId)
        }
    }
    // endregion
}

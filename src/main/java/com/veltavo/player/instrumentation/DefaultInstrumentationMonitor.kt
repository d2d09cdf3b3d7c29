/*
 * Tracks named, timed instrumentation flows for one player and hands each one to Reporter when it
 * starts and again when it completes, is cancelled or fails. Running flows live in activeFlows,
 * grouped by an identifier and then keyed by flow name, and a new flow's parent is looked up in
 * that map by name when it starts. Playback and config events from the event consumer update the
 * content, playable, stream type and offline values that are attached to each later report.
 * Reports are dropped until a player id is set, and finishing a flow with a non-recoverable cancel
 * or failure walks up and finishes its parents the same way.
 */
package com.veltavo.player.instrumentation

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerConfigChangeEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.instrumentation.model.InstrumentationFlow
import com.veltavo.player.instrumentation.model.MetadataOverride
import com.veltavo.player.reporting.Reporter
import com.veltavo.player.utils.log.PLogger
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.UUID

/**
 * Handles instrumentation of the player
 */
class DefaultInstrumentationMonitor() : InstrumentationMonitor {

    private val defaultIdentifier = DEFAULT_FLOW_IDENTIFIER
    /**
     * Maps a group identifier to a map of flow name to running flow. A name can appear only once
     * per group, so starting a same-named flow in the same group replaces the earlier entry.
     * Emptied groups are removed, except the default one, which stays once it has been created.
     */
    private val activeFlows = mutableMapOf<String, MutableMap<String, InstrumentationFlow>>()
    /**
     * Holds both event subscriptions made in initializeEventSubscriptions.
     */
    private val compositeDisposable = CompositeDisposable()

    private var playerId: PlayerId? = null
    private var playbackSessionIdProvider: PlaybackSessionIdProvider? = null
    /**
     * These four fields keep only the most recent value from events and are never reset here, so a
     * report carries whatever was last seen, possibly from an earlier item.
     */
    private var contentMetadata: ContentMetadata? = null
    private var playable: Playable? = null
    private var isOfflinePlayback = false
    /**
     * Stays PRIMARY until a FirstFrameRenderEvent supplies the rendered stream's type.
     */
    private var streamInfoType = StreamInfo.Type.PRIMARY

    constructor(
        playerId: PlayerId,
        eventBus: EventConsumer,
        playbackSessionIdProvider: PlaybackSessionIdProvider
    ) : this() {
        // With the no-arg primary constructor, playerId and the session provider stay null until
        // they are set, and reportFlow drops every report until then.
        initialize(playerId, eventBus, playbackSessionIdProvider)
    }

    private fun handlePlayerConfigChange(event: PlayerConfigChangeEvent) {
        isOfflinePlayback = event.isOfflinePlayback
    }

    private fun handlePlaybackStateEvent(event: PlaybackStateEvent) {
        when (event) {
            is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> contentMetadata = event.contentMetadata
            is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> playable = event.playable
            is PlaybackStateEvent.FirstFrameRenderEvent -> streamInfoType = event.streamInfo.type
            else -> Unit
        }
    }

    private fun findFlowGroupOrNull(
        flowIdentifier: String? = null,
        parentFlowIdentifier: String? = null
    ): MutableMap<String, InstrumentationFlow>? {
        // Precedence is parentFlowIdentifier, then flowIdentifier, then the default group. For
        // example, ("a", "b") looks in group "b", ("a", null) looks in "a", and (null, null) looks
        // in "default".
        val groupIdentifier = parentFlowIdentifier?.let {
            it
        } ?: run {
            flowIdentifier?.let {
                it
            } ?: defaultIdentifier
        }

        return activeFlows[groupIdentifier]
    }

    private fun findParentOrNull(
        flowIdentifier: String? = null,
        parentFlowIdentifier: String? = null,
        possibleParents: List<String>
    ): InstrumentationFlow? {
        val flowGroup = findFlowGroupOrNull(flowIdentifier, parentFlowIdentifier)

        if (flowGroup != null) {
            // possibleParents is checked in list order and the first name running in the group
            // wins, so earlier entries take priority. An empty list or a missing group gives no
            // parent.
            possibleParents.forEach { parentFlowName ->
                if (flowGroup.containsKey(parentFlowName)) {
                    return flowGroup[parentFlowName]
                }
            }
        }

        return null
    }

    private fun finishFlow(
        flowName: String,
        flowIdentifier: String? = null,
        flowState: InstrumentationFlow.State = InstrumentationFlow.State.SUCCESSFUL,
        cancellationReason: String? = null,
        failureCause: Throwable? = null,
        isRecoverable: Boolean? = null,
        metadataOverride: MetadataOverride? = null,
        extras: Map<String, String>?
    ) {
        val identifier = flowIdentifier ?: defaultIdentifier
        // Only flowIdentifier picks the group here, so a flow that was started in a parent's group
        // must be finished with that group's identifier. A name not running in the group gives a
        // null flow and no report.
        val flowGroup = findFlowGroupOrNull(flowIdentifier)
        val flowToFinish = flowGroup?.get(flowName)

        finishFlow(
            flowId = identifier,
            flowGroup = flowGroup,
            flow = flowToFinish,
            flowState = flowState,
            cancellationReason = cancellationReason,
            failureCause = failureCause,
            isRecoverable = isRecoverable,
            metadataOverride = metadataOverride,
            extras = extras,
        )
    }

    private fun getDownloadId(contentMetadata: ContentMetadata?): String {
        return contentMetadata?.downloadId ?: UNKNOWN_DOWNLOAD_ID
    }

    private fun getNewIdentifier(): String {
        return UUID.randomUUID().toString()
    }

    private fun isFailedOrCancelled(flowState: InstrumentationFlow.State) =
        flowState == InstrumentationFlow.State.CANCELLED ||
            flowState == InstrumentationFlow.State.FAILED

    @Suppress("LongMethod")
    private fun reportFlow(
        flow: InstrumentationFlow,
        cancellationReason: String? = null,
        metadataOverride: MetadataOverride? = null,
        extras: Map<String, String>? = null
    ) {
        // This is checked before shouldReportFlow, so without a player id even failed flows are
        // dropped.
        val pId = playerId ?: run {
            PLogger.w(
                LOG_TAG,
                "Attempted to report flow '${flow.name}' but playerId has not been set. " +
                    "Call setPlayerId() before starting instrumentation flows."
            )
            return
        }

        if (!shouldReportFlow(flow)) {
            return
        }

        // Offline playback is the only case with a download id: it is the current metadata's
        // downloadId, or UNKNOWN_DOWNLOAD_ID when that is missing, and online reports send null.
        // The session id falls back to an empty string when there is no provider or no active
        // session.
        val report = flow.toReport(
            pId,
            playbackSessionIdProvider?.activeSessionId.orEmpty(),
            downloadId =
            if (isOfflinePlayback) {
                getDownloadId(contentMetadata)
            } else {
                null
            },
            contentMetadata,
            playable,
            streamInfoType,
            cancellationReason = cancellationReason,
            extras = extras,
            metadataOverride,
        )

        Reporter.instrument(report)
    }

    /**
     * Whether this flow should be reported. This is false if instrumentation is disabled or the
     * flow is nested deeper than the configured maximum depth. Failed flows are always reported.
     */
    private fun shouldReportFlow(flow: InstrumentationFlow): Boolean {
        val globalScope = PlayerGlobalScope

        if (flow.state ==
            InstrumentationFlow.State.FAILED
        ) {
            return true // always report a failed flow
        }

        if (!globalScope.instrumentationConfiguration.instrumentationEnabled) {
            return false
        }

        val maxDepth = globalScope.instrumentationConfiguration.maxInstrumentationDepth

        // The range also rejects negative depths. With maxInstrumentationDepth 2, depths 0 to 2
        // are reported and depth 3 is not, and a negative maximum stops every non-failed report.
        return flow.depth in 0..maxDepth
    }

    override fun cancelFlow(
        flowName: String,
        cancellationReason: String,
        isRecoverable: Boolean,
        flowIdentifier: String?,
        metadataOverride: MetadataOverride?,
        extras: Map<String, String>
    ) {
        // isRecoverable is passed through, so a value of false also cancels the parent chain in
        // the inner finishFlow.
        finishFlow(
            flowName,
            flowIdentifier,
            flowState = InstrumentationFlow.State.CANCELLED,
            cancellationReason = cancellationReason,
            isRecoverable = isRecoverable,
            metadataOverride = metadataOverride,
            extras = extras
        )
    }

    override fun completeFlow(
        flowName: String,
        flowIdentifier: String?,
        metadataOverride: MetadataOverride?,
        extras: Map<String, String>
    ) {
        // Completion uses the SUCCESSFUL default and leaves isRecoverable null, so it never
        // finishes parents.
        finishFlow(
            flowName,
            flowIdentifier,
            metadataOverride = metadataOverride,
            extras = extras
        )
    }

    override fun failFlow(
        flowName: String,
        failureCause: Throwable,
        isRecoverable: Boolean,
        flowIdentifier: String?,
        metadataOverride: MetadataOverride?,
        extras: Map<String, String>
    ) {
        // The FAILED state needs both failureCause and isRecoverable to be non-null in the inner
        // finishFlow, and these parameter types guarantee that.
        finishFlow(
            flowName,
            flowIdentifier,
            InstrumentationFlow.State.FAILED,
            failureCause = failureCause,
            isRecoverable = isRecoverable,
            metadataOverride = metadataOverride,
            extras = extras
        )
    }

    override fun initialize(
        id: PlayerId,
        eventConsumer: EventConsumer,
        playbackSessionIdProvider: PlaybackSessionIdProvider
    ) {
        super.initialize(id, eventConsumer, playbackSessionIdProvider)
    }

    override fun initializeEventSubscriptions(
        eventConsumer: EventConsumer,
        playbackSessionIdProvider: PlaybackSessionIdProvider
    ) {
        // The provider is stored here rather than in initialize, so reportFlow has no session id
        // until subscriptions are set up.
        this.playbackSessionIdProvider = playbackSessionIdProvider
        val playbackStateSubscription = eventConsumer.playbackStateEventsObservable.subscribe {
            handlePlaybackStateEvent(it)
        }
        playbackStateSubscription.addTo(compositeDisposable)

        val playerConfigSubscription = eventConsumer.playerConfigChangeObservable.subscribe {
            handlePlayerConfigChange(it)
        }
        playerConfigSubscription.addTo(compositeDisposable)
    }

    override fun setPlayerId(playerId: PlayerId) {
        this.playerId = playerId
    }

    override fun startFlow(
        component: String,
        flowName: String,
        possibleParents: List<String>,
        flowIdentifier: String?,
        parentFlowIdentifier: String?,
        metadataOverride: MetadataOverride?,
        extras: Map<String, String>
    ): String {
        val parent = findParentOrNull(
            flowIdentifier = flowIdentifier,
            parentFlowIdentifier = parentFlowIdentifier,
            possibleParents = possibleParents
        )

        // An explicit flowIdentifier wins, then the parent's group, then the default group. If the
        // default group already runs a flow of this name, a fresh UUID group is used so the older
        // flow is not replaced. For example, starting "load" twice with no identifier or parent
        // puts the first in "default" and the second in a new UUID group, and completeFlow("load")
        // without an identifier then finishes the first.
        val identifier = flowIdentifier ?: run {
            parent?.identifier ?: run {
                val flowGroup = activeFlows[defaultIdentifier]
                if (flowGroup != null && flowGroup.containsKey(flowName)) {
                    // The flowName is already used in the default flow group, so
                    // group under a random UUID
                    getNewIdentifier()
                } else {
                    defaultIdentifier
                }
            }
        }

        // The start time is the override's flowTimeMs when that yields a value, and the current
        // epoch otherwise.
        val startTime = metadataOverride?.let {
            it.flowTimeMs
        } ?: run {
            InstrumentationFlow.currentEpoch
        }

        val newFlow = InstrumentationFlow(
            identifier = identifier,
            name = flowName,
            component = component,
            state = InstrumentationFlow.State.RUNNING,
            parent = parent,
            startTimeMs = startTime,
            extras = extras,
        )

        val flowGroup = activeFlows[identifier]?.apply {
            put(flowName, newFlow)
        } ?: mutableMapOf(flowName to newFlow)

        activeFlows[identifier] = flowGroup

        // The start is reported at once in the RUNNING state; extras reach the report only through
        // the flow itself.
        reportFlow(newFlow, metadataOverride = metadataOverride)
        // Callers need this identifier to finish the flow when it landed outside the default
        // group.
        return newFlow.identifier
    }

    /**
     * Removes, finalizes and reports one flow, drops its group if that is now empty, then may
     * recurse to the parent. flowState must not be RUNNING, and FAILED needs a non-null
     * failureCause and isRecoverable or the !! throws.
     */
    private fun finishFlow(
        flowId: String,
        flowGroup: MutableMap<String, InstrumentationFlow>?,
        flow: InstrumentationFlow?,
        flowState: InstrumentationFlow.State,
        cancellationReason: String?,
        failureCause: Throwable?,
        isRecoverable: Boolean?,
        metadataOverride: MetadataOverride?,
        extras: Map<String, String>? = null
    ) {
        // A null flow skips finishing and reporting but still runs the group cleanup below.
        flow?.let {
            flowGroup?.remove(it.name)

            when (flowState) {
                InstrumentationFlow.State.SUCCESSFUL ->
                    it.complete(metadataOverride = metadataOverride)
                InstrumentationFlow.State.CANCELLED ->
                    it.cancel(metadataOverride = metadataOverride)
                InstrumentationFlow.State.FAILED -> {
                    it.fail(failureCause!!, isRecoverable!!, metadataOverride = metadataOverride)
                }
                InstrumentationFlow.State.RUNNING ->
                    error("Invalid call - can't set running flow as RUNNING")
            }

            reportFlow(it, cancellationReason, metadataOverride, extras = extras)
        }

        // The default group is never removed, even when it is empty.
        if (flowGroup != null && flowGroup.isEmpty() && flowId != defaultIdentifier) {
            activeFlows.remove(flowId)
        }

        val parent = flow?.parent
        // Only a cancel or failure with isRecoverable == false climbs the tree; a null or true
        // value stops here. The parent is finished with the same state, cause and reason, found in
        // its own group, and this repeats for each ancestor until one has no parent.
        if (isFailedOrCancelled(flowState) && parent != null && isRecoverable == false) {
            this.finishFlow(
                flowId = parent.identifier,
                flowGroup = activeFlows[parent.identifier],
                flow = parent,
                flowState = flowState,
                cancellationReason = cancellationReason,
                failureCause = failureCause,
                isRecoverable = isRecoverable,
                metadataOverride = metadataOverride,
            )
        }
    }

    companion object {
        private const val LOG_TAG = "DefaultInstrumentationMonitor"
        const val UNKNOWN_DOWNLOAD_ID = "unknown"
        const val DEFAULT_FLOW_IDENTIFIER = "default"
    }
}

/*
 * Tracks engagement for a CTV video view. It sets the ids and URLs on the engine builder, then
 * delegates tracking to an `EngagementTrackerImpl` that receives CTV event names plus an enabled
 * flag and an interval. Both come from configuration, each falling back to a default on timeout or
 * error. `track` and `stop` share the instance lock. `stop` moves the local state to `Stopped`,
 * may report the fraction of the view that was watched, and then closes the delegate.
 */
package engagement

import android.net.Uri
import com.permutive.android.EventProperties
import config.ConfigProvider
import engine.Engine
import engine.EngineBuilder
import mappers.CtvEngagementEnabledMapper
import mappers.CtvEngagementIntervalMapper
import java.util.concurrent.TimeUnit

internal class CtvViewTracker(
    val viewId: String,
    engineBuilder: EngineBuilder,
    engine: Engine,
    sessionId: String,
    pageViewUrl: Uri,
    presenterUrl: Uri,
    eventTracker: EventTracker,
    configProvider: ConfigProvider,
    sharedProperties: EventProperties?,
    viewDuration: Long,
    val currentTimeFunc: () -> Long
) : EventSource {

    private var state: EngagementState = EngagementState.Started.Paused()
    /**
     * A negative duration is clamped to 0, and a duration of 0 disables percentage reporting in
     * `stop`.
     */
    private val duration = viewDuration.coerceAtLeast(0)

    /**
     * Init blocks and property initializers run in declaration order, so the builder is set up
     * before `delegate` is constructed.
     */
    init {
        engineBuilder.setViewId(viewId)
        engineBuilder.setSessionId(sessionId)
        engineBuilder.setPageViewUrl(pageViewUrl)
        engineBuilder.setPresenterUrl(presenterUrl)
    }

    /**
     * Each configuration value is the first mapped emission; no emission within 500 ms, or an
     * error, yields false for the enabled flag and 0 for the interval, and `first` gives the same
     * defaults if the stream ends empty.
     */
    private val delegate: EngagementTracker = EngagementTrackerImpl(
        configProvider
            .configuration()
            .map(CtvEngagementEnabledMapper(1))
            .timeout(500, TimeUnit.MILLISECONDS, sv.a_2.b)
            .onErrorReturnItem(false)
            .first(false),
        "CTVVideoview",
        "CTVVideoEngagement",
        "CTVVideoCompletion",
        engine.clientInfo(),
        eventTracker,
        configProvider
            .configuration()
            .map(CtvEngagementIntervalMapper())
            .timeout(500, TimeUnit.MILLISECONDS, sv.a_2.b)
            .onErrorReturnItem(0L)
            .first(0L),
        viewId,
        sharedProperties,
        currentTimeFunc
    )

    override fun track(
        eventName: String,
        properties: EventProperties?
    ): Unit = synchronized(this) {
        delegate.track(eventName, properties)
    }

    override fun stop() {
        synchronized(this) {
            // Only the playing state reports a percentage; a paused or stopped view goes straight
            // to `Stopped`.
            state = when (state) {
                is EngagementState.Started.Paused -> EngagementState.Stopped
                is EngagementState.Started.Playing -> {
                    val finalPosition = currentTimeFunc()
                        .coerceAtLeast(0)
                    if (duration != 0L) {
                        // The position is clamped to the duration, so with a duration of 60000, a
                        // position of 45000 gives 0.75 and a position of 90000 gives 1.0.
                        val percent = finalPosition
                            .coerceIn(0..duration)
                            .toFloat() / duration
                        if (!(percent > 1 || percent < 0)) {
                            delegate.setPercentageViewed(percent)
                        }
                    }
                    EngagementState.Stopped
                }
                EngagementState.Stopped -> EngagementState.Stopped
            }
            // Runs on every call, including when the state was already `Stopped`.
            delegate.close()
        }
    }

    private sealed class EngagementState {
        sealed class Started  : EngagementState() {
            data class Paused(val maxPosition: Long = 0, val pausedPosition: Long = 0) : Started()
            object Playing : Started()
        }
        object Stopped: EngagementState()
    }
}

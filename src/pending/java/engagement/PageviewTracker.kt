/*
 * Tracks engagement for a page view. The constructor sets the view id, session id and URLs on the
 * engine builder, then builds an `EngagementTrackerImpl` with pageview event names. That tracker
 * also gets an enabled flag and an interval from web configuration, which fall back to false and 0
 * on timeout or error. The delegate is resumed as soon as it is built, so timing starts at
 * construction. Closing happens under the instance lock.
 */
package engagement

import android.net.Uri
import com.permutive.android.EventProperties
import config.ConfigProvider
import configmappers.WebEngagementIntervalMapper
import engine.Engine
import engine.EngineBuilder
import mappers.WebEngagementEnabledMapper
import java.util.concurrent.TimeUnit

internal class PageviewTracker(
    private val viewId: String,
    engineBuilder: EngineBuilder,
    engine: Engine,
    sessionId: String,
    pageViewUrl: Uri,
    presenterUrl: Uri,
    eventTracker: EventTracker,
    configProvider: ConfigProvider,
    sharedProperties: EventProperties?,
    currentTimeFunc: () -> Long
) : MetricTracker {

    /**
     * This runs before `delegate` is initialized, because initializers execute in declaration
     * order.
     */
    init {
        engineBuilder.setViewId(viewId)
        engineBuilder.setSessionId(sessionId)
        engineBuilder.setPageViewUrl(pageViewUrl)
        engineBuilder.setPresenterUrl(presenterUrl)
    }

    /**
     * Values that arrive after 500 ms, errors and an empty configuration stream all fall back to
     * false and 0.
     */
    private val delegate: EngagementTracker = EngagementTrackerImpl(
        configProvider
            .configuration()
            .map(WebEngagementEnabledMapper(1))
            .timeout(500, TimeUnit.MILLISECONDS, sv.a_2.b)
            .onErrorReturnItem(false)
            .first(false),
        "Pageview",
        "PageviewEngagement",
        "PageviewComplete",
        engine.clientInfo(),
        eventTracker,
        configProvider
            .configuration()
            .map(WebEngagementIntervalMapper(1))
            .timeout(500, TimeUnit.MILLISECONDS, sv.a_2.b)
            .onErrorReturnItem(0L)
            .first(0L),
        viewId,
        sharedProperties,
        currentTimeFunc
    )
        .apply { resume() }

    override fun close(): Unit = synchronized(this) {
        delegate.close()
    }
}

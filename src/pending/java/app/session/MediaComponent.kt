/*
 * Collects the core's stores, engine, logger, scheduler and session holder for video tracking,
 * where the metric tracker serves as the task queue.
 */
package app.session

import engagement.CtvViewTracker

internal class MediaComponent(core: SdkCore) : ProcessStepFunction, TaskQueueHost, MediaHost {

    /**
     * This holds the single active video view. VideoTracker and VideoTrackerRemover replace or
     * clear it.
     */
    var videoTracker: CtvViewTracker? = null

    val stateStore = core.stateStore
    val userStore = core.userStore
    val trackerFactory = core.trackerFactory
    val engine = core.engine
    val logger = core.logger
    override val sessionHolder = core.sessionHolder
    override val taskQueue = core.metricTrackerWrapper
    override val engineScheduler = core.engineScheduler
}

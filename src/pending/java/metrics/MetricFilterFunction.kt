/*
 * A single function whose behaviour is chosen by kind. Kinds 0 and 2 test whether a pair's first
 * element equals a user id, given directly or taken from a UserIdAndSessionId. Kind 1 compares a
 * map with an entity's tpdSegments, and any other kind ends a RequestJob based on an engine
 * outcome.
 */
package metrics

import engine.Cancellations
import engine.RequestJob
import logs.EngineLog
import data.usage.ThirdPartyDataUsageEntity
import app.events2.UserIdAndSessionId

class MetricFilterFunction(private val kind: Int, private val value: Any) :
    Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> return (p1 as Pair<*, *>).first == value as String
            1 -> return (p1 as Map<*, *>) == (value as ThirdPartyDataUsageEntity).tpdSegments
            2 -> return (value as UserIdAndSessionId).userId == (p1 as Pair<*, *>).first
            else -> {
                val error = p1 as Throwable?
                val job = value as RequestJob

                // A non-null Throwable fails the job with a cancellation wrapping it, while null
                // completes the job normally.
                if (error != null) {
                    EngineLog.logger.trace("Cancelling request because engine Job failed with error: $error")
                    job.fail(Cancellations.create("Engine failed", error))
                } else {
                    EngineLog.logger.trace("Cancelling request because engine Job completed")
                    job.complete()
                }
                return Unit
            }
        }
    }
}

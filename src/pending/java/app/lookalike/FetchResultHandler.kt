/*
 * Serves two unrelated callbacks, depending on which interface calls it. As a Converter it builds
 * a lookalike fetch pipeline for a LookalikeDataRepository. As a TaskContinuation it records the
 * outcome of a fetch under the keys "last_fetch_status" and "last_fetch_time_in_millis". Each
 * method casts owner and input to its own types, so the fields must match the role in use.
 */
package app.lookalike

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.c_2
import com.permutive.android.engine.model.LookalikeData
import config.FetchStatusException
import functions.Converter
import app.events2.UserIdAndSessionId
import singles.CompositionLoader
import taskflow.TaskContinuation
import java.util.Date

class FetchResultHandler(
    @JvmField val owner: Any?,
    @JvmField val input: Any?,
) : Converter<Any?, Any?>, TaskContinuation {
    override fun apply(t2: Any?): Any? {
        val self = owner as LookalikeDataRepository
        val lookalikeData = input as LookalikeData
        // The ids are cast but never read, so every value produces the same pipeline.
        val userIdAndSessionId = t2 as UserIdAndSessionId
        val apiObs = self.getLookalikesAndPersist().compose(self.networkErrorHandler.retryWhenConnected())
        // Kind 0 maps any Throwable to a single of the lookalike data passed in here, giving the
        // loader that data as the substitute result.
        val consumer = MultiFunctionDispatcher(0, lookalikeData)
        return CompositionLoader(apiObs, consumer)
    }

    override fun onComplete(task: Task<*>): Any? {
        val self = owner as c_2
        val fetchTime = input as Date
        // When n() is true, the status is set to -1 and the fetch time is recorded. Otherwise the
        // status becomes 2 for a FetchStatusException from i() and 1 for any other exception, with
        // the time left unchanged, and nothing is written when i() is null.
        if (task.n()) {
            val metadataClient = self.g
            // Every write is made while holding the monitor of b, so it is serialized with any
            // other code that synchronizes on it.
            synchronized(metadataClient.b) {
                val editor = metadataClient.a.edit()
                editor.putInt("last_fetch_status", -1)
                editor.putLong("last_fetch_time_in_millis", fetchTime.getTime())
                editor.apply()
            }
            return task
        }
        val exception = task.i() ?: return task
        if (exception is FetchStatusException) {
            val metadataClient2 = self.g
            synchronized(metadataClient2.b) {
                val editor2 = metadataClient2.a.edit()
                editor2.putInt("last_fetch_status", 2)
                editor2.apply()
            }
            return task
        }
        val metadataClient3 = self.g
        synchronized(metadataClient3.b) {
            val editor3 = metadataClient3.a.edit()
            editor3.putInt("last_fetch_status", 1)
            editor3.apply()
        }
        return task
    }
}

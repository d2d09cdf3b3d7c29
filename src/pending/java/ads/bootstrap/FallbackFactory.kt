/*
 * Groups several callback roles in one class, and kind chooses what apply does. Kind 3 maps an
 * error to an empty flowable or an error flowable, kind 4 takes a pair's first value, and other
 * kinds wrap a session id in a present optional. The remaining methods act the same for every
 * kind: a new LinkedHashMap, one StreamExtractor, the UI-thread executor, a non-empty-list test
 * and a controller request forwarded to a library session.
 */
package ads.bootstrap

import android.database.sqlite.SQLiteBlobTooBigException
import android.view.WindowInsets

import com.google.firebase.concurrent.ExecutorsRegistrar

import componentsupport.ComponentCreator
import componentsupport.RestrictedContainer
import executors.UiThreadExecutor
import extraction.ExtractorProvider
import extraction.MediaExtractor
import flowableops.EmptyFlowable
import formats.StreamExtractor
import functional.Condition
import functional.MapFunction

import java.util.LinkedHashMap

import objectsupport.InstanceFactory
import optional.PresentValue
import reactivecore.FlowableStream
import app.events2.UserIdAndSessionId

class FallbackFactory(@JvmField val kind: Int) : SessionCommandDispatcher.ControllerTask, InstanceFactory,
    ComponentCreator, MapFunction, Condition, ExtractorProvider {

    /**
     * The name and owner are not used; this constructor builds kind 0, which takes the default
     * apply branch.
     */
    constructor(name: String, owner: SessionOwner) : this(0)

    companion object {
        @JvmStatic
        fun emptyInsets(): WindowInsets {
            return WindowInsets.CONSUMED
        }
    }

    override fun create(container: RestrictedContainer): Any? {
        // Reading the field loads ExecutorsRegistrar before the UI executor is handed out
        val scheduledExecutor = ExecutorsRegistrar.a
        return UiThreadExecutor.INSTANCE
    }

    override fun createExtractors(): Array<MediaExtractor> =
        arrayOf<MediaExtractor>(StreamExtractor())

    override fun apply(o: Any?): Any? = when (kind) {
        3 -> {
            val e = o as Throwable
            // Only SQLiteBlobTooBigException becomes an empty stream; every other throwable is
            // re-emitted as an error.
            if (e is SQLiteBlobTooBigException) {
                EmptyFlowable.instance
            } else {
                FlowableStream.error(e)
            }
        }
        4 -> (o as Pair<*, *>).first
        else -> PresentValue((o as UserIdAndSessionId).sessionId)
    }

    override fun create(): Any? = LinkedHashMap<Any, Any>()

    override fun run(
        session: SessionImplementation,
        controller: MediaSessionBase.ControllerDetails,
        index: Int
    ): Any? {
        (session as LibrarySessionImplementation).onControllerRequest(controller)
        throw NullPointerException()
    }

    /**
     * o must be a List; null or non-list input throws on the cast.
     */
    override fun test(o: Any?): Boolean = !(o as List<*>).isEmpty()
}

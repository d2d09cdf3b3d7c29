/*
 * On each call, returns m_2 applied to the user's fetchEventsWithConfig result and a
 * CallbackAdapter bound to the repository, so the fetch is only requested when call() runs.
 */
package app.events2

import engagement.CallbackAdapter
import hv.m_2
import java.util.concurrent.Callable

internal class DelayedUserSessionCallable(private val owner: EventRepository, private val userId: String, private val forceRefresh: Boolean) : Callable<Any> {
    override fun call(): Any = m_2(owner.fetchEventsWithConfig(userId, forceRefresh), CallbackAdapter(0x0d, owner))
}

/*
 * Filters the stored event-sync states with QueryStatesByUserId for userId. In the h7.i case it
 * keeps the stored value, and in the h7.d_2 case it calls QueryStatesFetcher instead. The final
 * when then swaps the a_3 and b_2 wrappers, so callers get stored states as a_3 and fetched ones
 * as b_2.
 */
package engine

import java.util.concurrent.Callable

class SessionStateCallable(
    val manager: StateSyncManager,
    val userId: String,
) : Callable<Any> {
    @Throws(Exception::class)
    override fun call(): Any {
        val persisted = h7.h.b(manager.eventSyncStateRepository.get())
        val persistedForUser = persisted.a(h7.g_2(QueryStatesByUserId(userId)))
        // The fetcher is created on every call, but it is invoked only in the h7.d_2 branch.
        val fetcher = QueryStatesFetcher(manager, userId)
        val fetched: h7.a_2<*, *> = when (persistedForUser) {
            is h7.d_2 -> h7.a_2.a_3(fetcher.invoke())
            is h7.i -> h7.a_2.b_2(persistedForUser.a)
            else -> throw NoWhenBranchMatchedException()
        }
        // Stored states for this user end up as Left, freshly fetched ones as Right
        return when (fetched) {
            is h7.a_2.b_2 -> h7.a_2.a_3(fetched.a)
            is h7.a_2.a_3 -> h7.a_2.b_2(fetched.a)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

/*
 * Holds the workspace's lookalike data flow. getLookalikesAndPersist builds a deferred API call
 * that logs its errors and stores each success in the repository property. lookalikeSubject
 * carries data pushed in from outside and is exposed as value, and EMPTY is the fallback when
 * nothing is stored.
 */
package app.lookalike

import androidx.core.app.z_2
import app.network.RepositoryProperty
import collection.EmptyCollection
import com.permutive.android.engine.model.LookalikeData
import com.permutive.android.lookalike.api.LookalikeDataApi
import network2.NetworkErrorHandler
import session.SessionIdProvider
import session.SessionIdSource
import singles.DeferredSingle
import singles.SuccessPeekSingle
import subjects.EventSubject

class LookalikeDataRepository(
    @JvmField val workspaceId: String,
    @JvmField val api: LookalikeDataApi,
    sessionIdProvider: SessionIdProvider,
    @JvmField val repository: RepositoryProperty<Any?>,
    @JvmField val networkErrorHandler: NetworkErrorHandler
) : LookalikeDataProvider {
    @JvmField
    val sessionIdProvider: SessionIdSource = sessionIdProvider

    @JvmField
    val lookalikeSubject: EventSubject<LookalikeData> = z_2.e("create()")

    override val value: EventSubject<LookalikeData>
        get() = lookalikeSubject

    fun getLookalikesAndPersist(): SuccessPeekSingle<*> {
        // Create single from the API call.
        val singleFromCallable = DeferredSingle(CallableDispatcher(0, this))
            .compose(networkErrorHandler.logErrors(ErrorMessageProvider()))

        // EventConsumer2 kind 0 stores each successful result into repository, so later reads
        // through LookalikeDataSupplier see it.
        return SuccessPeekSingle(singleFromCallable, EventConsumer2(0, this))
    }

    companion object {
        @JvmField
        val EMPTY = LookalikeData(EmptyCollection.INSTANCE)
    }
}

/*
 * Bundles the dependencies for legacy state migration with a subject for pushing pairs of user id
 * and state.
 */
package state.sync

import app.network.RepositoryProperty
import com.permutive.android.state.api.QueryStateApi
import engine.DeviceIdSource
import network2.NetworkErrorHandler

class StateSyncContext(
    val migratedLegacyStateRepository: RepositoryProperty<Pair<String, String>>,
    val deviceIdProvider: DeviceIdSource,
    val api: QueryStateApi,
    val networkErrorHandler: NetworkErrorHandler
) {
    /**
     * A PublishSubject delivers only to its current subscribers, so pairs pushed before anyone
     * subscribes are lost.
     */
    val stateSubject: io.reactivex.subjects.PublishSubject<Pair<String, String>> =
        io.reactivex.subjects.PublishSubject.create()
}

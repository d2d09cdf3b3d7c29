package state.sync

import app.network.RepositoryProperty
import com.permutive.android.state.api.QueryStateApi
import engine.DeviceIdSource
import network2.NetworkErrorHandler
import ads.bootstrap.ColorModeAdapter

class StateSyncContext(
    val migratedLegacyStateRepository: RepositoryProperty<Pair<String, String>>,
    val deviceIdProvider: DeviceIdSource,
    val api: QueryStateApi,
    val networkErrorHandler: NetworkErrorHandler
) {
    val stateSubject: tv.b_2<Pair<String, String>> =
        ColorModeAdapter.newTypedBuilder("create<Pair<String, String>>()")
}

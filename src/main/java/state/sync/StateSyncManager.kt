/*
 * Holds the repositories, API, device id source, config, clock and metric tracker, which the sync
 * helpers reach through a single reference.
 */
package state.sync

import app.network.RepositoryProperty
import com.permutive.android.state.PersistedState
import com.permutive.android.state.api.QueryStateApi
import config.ConfigProvider
import engine.DeviceIdSource
import metrics.MetricTracker
import metrics.MetricTrackerImpl
import network2.NetworkErrorHandler

class StateSyncManager(
    val lastSentStateRepository: RepositoryProperty<PersistedState>,
    val externalStateRepository: RepositoryProperty<Pair<String, String>>,
    val deviceIdProvider: DeviceIdSource,
    val configProvider: ConfigProvider,
    val api: QueryStateApi,
    val networkErrorHandler: NetworkErrorHandler,
    metricTracker: MetricTrackerImpl,
    val currentTimeFunction: () -> Long
) {
    /**
     * The constructor takes the implementation, but helpers see it only as the MetricTracker
     * interface through this property.
     */
    val metricTracker: MetricTracker = metricTracker
}

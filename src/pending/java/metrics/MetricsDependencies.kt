/*
 * Holds the metric API, metric repository, network error handler, logger, config provider and
 * platform provider together as one value with no behaviour of its own.
 */
package metrics

import com.permutive.android.metrics.api.MetricApi
import config.ConfigProvider
import logging.Logger2
import app.metrics.MetricsRepository
import network2.NetworkErrorHandler
import platform.PlatformProvider

class MetricsDependencies(
    val api: MetricApi,
    val dao: MetricsRepository,
    val networkErrorHandler: NetworkErrorHandler,
    val logger: Logger2,
    val configProvider: ConfigProvider,
    val platformProvider: PlatformProvider,
)

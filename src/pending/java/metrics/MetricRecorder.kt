/*
 * Records SDK metrics: each tracked Metric may update the shared SdkMetrics snapshot through
 * metricUpdater and is then emitted on metricSubject. The timing helpers run a block once, measure
 * it with SystemClock.elapsedRealtime, and track the elapsed time before returning the block's
 * result. recordMemoryUsage derives two heap figures from the Java Runtime. Most constructor
 * values are exposed as public fields so that PersistMetricTask, MetricChanceCallable and
 * DispatchingConsumer can reach the DAOs, repositories, random generator and clock.
 */
package metrics

import android.os.Looper
import android.os.SystemClock
import com.permutive.android.engine.model.QueryState
import com.permutive.android.metrics.SdkMetrics
import com.permutive.android.metrics.SdkState
import config.ConfigProvider
import errors.ErrorReporter
import events.EventDao
import factories.SubjectFactories
import logging.Logger2
import app.metrics.MetricsRepository
import observable.Observable2
import platform.Engine
import app.network.RepositoryProperty
import app.session.MetricUpdater
import app.session.RandomNumberGenerator
import subject.MetricSubject
import app.alias.UserIdProvider
import app.alias.UserIdSource
import java.util.Date

class MetricRecorder(
    val queryStatesObservable: Observable2<Map<String, QueryState>>,
    val configProvider: ConfigProvider,
    userIdProvider: UserIdProvider,
    val metricChanceRepository: RepositoryProperty<Pair<String, Int>>,
    val stateSyncChanceRepository: RepositoryProperty<Int>,
    val eventDao: EventDao,
    val metricDao: MetricsRepository,
    val clientContext: Engine,
    val errorReporter: ErrorReporter,
    logger: Logger2,
    val metricUpdater: MetricUpdater,
    val randomNumberFrom1To100GeneratorFunc: RandomNumberGenerator,
    val currentDateFunc: () -> Date,
) : MetricTracker {

    val userIdProvider: UserIdSource = userIdProvider

    val metricSubject: MetricSubject<Metric> = SubjectFactories.createChecked("create<Metric>()")

    override fun trackMetric(metric: Metric) {
        // Only two metric names change the snapshot. The initialisation duration goes into the
        // first component in milliseconds and marks the state Running. The query-language time
        // goes into the second component in milliseconds. Any other name returns null from the
        // updater. For example, 1.25 seconds becomes 1250.
        metricUpdater.update { metrics: SdkMetrics ->
            val metricName = metric.name
            val value = metric.value
            when {
                metricName == "sdk_initialisation_task_duration_seconds" -> metrics.copy(
                    (value * 1000).toLong(),
                    metrics.component2(),
                    metrics.component3(),
                    metrics.component4(),
                    SdkState.Running,
                )
                metric.name == "sdk_events_querylanguage_seconds" -> metrics.copy(
                    metrics.component1(),
                    (value * 1000).toLong(),
                    metrics.component3(),
                    metrics.component4(),
                    metrics.component5(),
                )
                else -> null
            }
        }

        // Emission is synchronized on the subject, so calls from several threads reach its
        // subscribers one at a time.
        synchronized(this.metricSubject) {
            this.metricSubject.onNext(metric)
        }
    }

    /**
     * The elapsed time passed to create is in milliseconds. If func throws, no metric is tracked
     * and the exception propagates.
     */
    override fun <T> measure(func: () -> T, create: (Long) -> Metric): T {
        val uptimeMillis = SystemClock.elapsedRealtime()
        val invoke = func()
        trackMetric(create(SystemClock.elapsedRealtime() - uptimeMillis))
        return invoke
    }

    override fun recordMemoryUsage() {
        val runtime: Runtime = Runtime.getRuntime()
        // Used heap is the allocated heap minus its free part, in bytes.
        val usedBytes: Long = runtime.totalMemory() - runtime.freeMemory()
        val heapMemoryBytesUsedMetricValue: Double = usedBytes.toDouble()
        trackMetric(
            Metric(
                name = "sdk_heap_memory_bytes_used",
                value = heapMemoryBytesUsedMetricValue,
                tags = emptyMap(),
            ),
        )

        // maxMemory is the most heap the runtime will attempt to use. For example, 30 MB used of
        // a 120 MB limit gives 0.25.
        val heapMemoryBytesLimitMetricValue: Double = runtime.maxMemory().toDouble()
        val percentageUsed: Double = heapMemoryBytesUsedMetricValue / heapMemoryBytesLimitMetricValue

        trackMetric(
            Metric(
                name = "sdk_heap_memory_limit_fraction_used",
                value = percentageUsed,
                tags = emptyMap(),
            ),
        )
    }

    /**
     * Works like measure but reports seconds and tags the call with its function name and thread
     * kind; 250 ms becomes 0.25.
     */
    override fun <T> recordFunctionCall(name: MetricName, func: () -> T): T {
        val uptimeMillis = SystemClock.elapsedRealtime()
        val invoke = func()
        val uptimeMillis2 = SystemClock.elapsedRealtime() - uptimeMillis

        // myLooper is null on threads without a looper, so those threads are tagged background.
        val mainThread = Looper.myLooper() == Looper.getMainLooper()

        val duration = uptimeMillis2 / 1e3
        val description = name.value
        val tags = mapOf(
            "function_name" to description,
            "thread" to if (mainThread) "ui" else "background"
        )
        trackMetric(
            Metric(
                name = "sdk_function_call_duration_seconds",
                value = duration,
                tags = tags,
            ),
        )
        return invoke
    }
}

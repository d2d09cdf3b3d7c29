/*
 * A converter whose behaviour is chosen by kind. Kind 0 turns one chunk of metric entities into a
 * completable that sends them to the metrics API, and other kinds in apply_2 pair a user id with a
 * session store's session. The second constructor sets kind 2 and stores a coroutine context and
 * block, which collectFlow starts bridged to an emitter. The payload and extra fields are untyped,
 * so each path casts them to the types its kind expects, and a construction that does not match
 * the path used fails with ClassCastException at call time.
 */
package metrics

import ads.bootstrap.DeviceTypeNames
import app.adapters.ReactiveHelper
import app.events2.SessionStore
import app.metrics2.MetricContextEntity
import app.metrics2.MetricEntity
import async.ContextMerging
import async.Dispatching
import async.StartMode
import bridge.CoroutineCancellable
import bridge.EmitterCoroutine
import com.permutive.android.metrics.api.models.MetricBody
import com.permutive.android.metrics.api.models.MetricContext
import com.permutive.android.metrics.api.models.MetricItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import reactive.completable.OnErrorCompleteCompletable
import reactive.completable.PeekCompletable
import reactive.disposables.CancellableHandle
import reactive.disposables.DisposableSlots
import reactive.functions.Converter
import reactive.single.EmitterSource
import reactive.support.NoOps

internal class MetricsTaskMapper : Converter {

    /**
     * Selects the branch in apply_2: 0 for chunk publishing; the coroutine constructor sets it to
     * 2.
     */
    private val kind: Int
    private val payload: Any?
    private val extra: Any?

    constructor(kind: Int, payload: Any?, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
    }

    constructor(payload: CoroutineContext, extra: Function2<*, *, *>) {
        kind = 2
        this.payload = payload
        this.extra = extra
    }

    /**
     * Starts the coroutine block held in [extra] on the context held in [payload], falling back to
     * the default dispatcher, and ties its cancellation to [collector].
     */
    @Suppress("UNCHECKED_CAST")
    fun collectFlow(collector: EmitterSource.Emitter) {
        val context = payload as CoroutineContext
        val block = extra as Function2<Any?, Continuation<Any?>, Any?>
        var delegate = ContextMerging.merge(EmptyCoroutineContext, context, true)
        val coroutineDispatcher = Dispatching.defaultDispatcher
        // A dispatcher is added only when the merged context is not already the default dispatcher
        // and has no interceptor, so a dispatcher the caller supplies is kept.
        if (delegate !== coroutineDispatcher
            && delegate[ContinuationInterceptor] == null
        ) {
            delegate = delegate.plus(coroutineDispatcher)
        }
        val uCont = EmitterCoroutine(delegate, collector)
        val cancellable = CoroutineCancellable(uCont)
        // Attaching the cancellable handle before start links disposal of the emitter to
        // cancelling the coroutine before the block begins running.
        DisposableSlots.attach(collector, CancellableHandle(cancellable))
        uCont.start(
            StartMode.DEFAULT,
            uCont,
            block,
        )
    }

    // Kind 0 publishes one chunk of metrics; any other kind pairs the user id with the session store's value.
    @Suppress("UNCHECKED_CAST")
    override fun apply_2(entities: Any?): Any =
        when (kind) {
            0 -> {
                val deps = payload as MetricsDependencies
                val context = extra as MetricContextEntity
                val samples = entities as List<MetricEntity>
                // An empty referrer is sent as null rather than as an empty string. The device
                // type name comes from the platform provider at call time, and the counts come
                // from the context entity.
                val tracked =
                    deps.api.trackMetrics(
                        referrer = context.referrer.takeIf { it.length > 0 },
                        metric =
                            MetricBody(
                                metricContext =
                                    MetricContext(
                                        type = DeviceTypeNames.nameOf(deps.platformProvider.current()),
                                        eventCount = context.eventCount,
                                        segmentCount = context.segmentCount,
                                    ),
                                metricItems =
                                    samples.map {
                                        // Each entity's dimensions become the item's labels, and
                                        // the fourth argument is passed as null positionally.
                                        MetricItem(
                                            name = it.name,
                                            value = it.value,
                                            labels = it.dimensions,
                                            null,
                                        )
                                    },
                            ),
                    ).doOnError(MetricsErrorHandler(deps, context, samples))
                // The doOnError handler above is attached first. The peek wrapper then gives
                // MetricsRetryTask this chunk's dependencies, context and samples, and the shared
                // network error handler is composed on last with the fixed message.
                val composed =
                    PeekCompletable(
                        tracked,
                        NoOps.EMPTY_CONSUMER,
                        MetricsRetryTask(deps, context, samples),
                        NoOps.EMPTY_ACTION,
                        NoOps.EMPTY_ACTION,
                    ).compose(deps.networkErrorHandler.handleErrors(false, ErrorMessageSupplier))
                // OnErrorCompleteCompletable lets ReactiveHelper(2) decide which remaining errors
                // are turned into normal completion.
                OnErrorCompleteCompletable(composed, ReactiveHelper(2))
            }
            else -> {
                val userId = payload as String
                val event = extra as SessionStore
                // Returns a plain pair with no reactive wrapping, and the session is read from the
                // store at call time.
                Pair(userId, event.session)
            }
        }
}

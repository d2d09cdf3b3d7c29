/*
 * Queues flow reports passed to instrument on an RxJava subject and groups them into batches that
 * close by time or by count. Non-empty batches are converted to reports, serialized as a JSON
 * array and POSTed through the player HTTP delegate on the given coroutine context, and each
 * outcome is logged. initialize must run before instrument or flush, because it creates the
 * subject. flush completes the current subject, which pushes out any partly filled batch, and then
 * builds a fresh subject and pipeline.
 */
package com.veltavo.player.instrumentation

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.playbackinfo.device.DeviceMetadataProvider
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.serialization.builtins.ListSerializer
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.TimeUnit

/**
 * The injected delegate is typed as the player network HttpDelegate, not the nested interface;
 * only its response is mapped into the nested Response type.
 */
class InstrumentationReporterSinkNetwork(
    deviceMetadataProvider: DeviceMetadataProvider,
    private val playerHttpDelegate: com.veltavo.player.network.HttpDelegate<*>,
    private val httpDelegateCoroutineContext: CoroutineContext = Dispatchers.IO
) : InstrumentationReporterSinkBase(deviceMetadataProvider, SinkType.PSDK_NETWORK) {

    interface HttpDelegate {
        data class Response(val statusCode: Int, val body: String)

        suspend fun getHttpResponse(
            path: String,
            headers: Map<String, String>? = null
        ): Result<Response>

        suspend fun sendHttpPost(
            url: String,
            httpBody: String,
            headers: Map<String, String>? = null
        ): Result<Response>
    }

    /**
     * Set only by startFlowMonitoring, so calling instrument or flush before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lastInstrumentationFlowReportData: PublishSubject<InstrumentationFlowReportData>

    private var flowMonitorDisposable: Disposable? = null

    /**
     * Fails without any network call when no URL is configured; otherwise the delegate's own
     * Result, success or failure, is passed through.
     */
    private suspend fun sendReports(
        instrumentationReports: List<InstrumentationReport>
    ): Result<HttpDelegate.Response> {
        val instrumentationServiceUrl = PlayerGlobalScope.instrumentationConfiguration.instrumentationServiceUrl

        // An empty string is treated like a missing URL.
        if (instrumentationServiceUrl == null || instrumentationServiceUrl.isEmpty()) {
            return Result.failure(
                IllegalArgumentException("Instrumentation URL was not provided")
            )
        }
        // The whole batch goes out as one JSON array body, one element per report.
        val httpBody = json.encodeToString(
            ListSerializer(InstrumentationReport.serializer()),
            instrumentationReports
        )
        val headers = mapOf(CONTENT_TYPE_LABEL to CONTENT_TYPE_VALUE)
        return playerHttpDelegate.sendHttpPost(
            instrumentationServiceUrl,
            httpBody,
            headers
        ).map { HttpDelegate.Response(it.statusCode, it.body) }
    }

    private fun startFlowMonitoring() {
        lastInstrumentationFlowReportData = PublishSubject.create()
        // The batch closes at whichever limit comes first: with a 5000 ms timeout and a maximum of
        // 10, a burst of 25 reports yields batches of 10 and 10, then 5 when the timer fires.
        flowMonitorDisposable = lastInstrumentationFlowReportData
            .buffer(
                PlayerGlobalScope.instrumentationConfiguration.sinkBatchTimeoutMs,
                TimeUnit.MILLISECONDS,
                PlayerGlobalScope.instrumentationConfiguration.sinkMaxReportPerBatch
            )
            .filter { it.isNotEmpty() }
            .map { reports -> reports.map { it.toInstrumentationReport() } }
            .flatMapSingle {
                // Send failures come back as a Result value, not a stream error, so a failed POST
                // does not end the subscription.
                rxSingle(httpDelegateCoroutineContext) { sendReports(it) }
            }
            .subscribe(
                ::onSuccess,
                ::onFailure
            ) {
                // Called after flush completes the subject and every in-flight send has finished.
                onComplete()
            }
    }

    private fun Throwable.log(
        message: String,
        httpStatusCode: Int? = null
    ) = PLogger.e(
        LOG_TAG,
        this,
        "Instrumentation HTTP POST failed. Status Code: $httpStatusCode Reason: $message"
    )

    private fun onComplete() {
        PLogger.d("Instrumentation HTTP reporter flow completed, restarting...")
    }

    /**
     * Reached only when the Rx stream itself errors, which ends this subscription.
     */
    private fun onFailure(throwable: Throwable? = null) {
        throwable?.log("Instrumentation HTTP delegate unexpectedly threw an exception.")
    }

    private fun onSuccess(result: Result<HttpDelegate.Response>) {
        result.onFailure {
            it.log("Instrumentation HTTP delegate unexpectedly threw an exception.")
        }
        if (result.isSuccess) {
            PLogger.d("Instrumentation HTTP message successful.")
        }
    }

    override fun flush() {
        // Completing the subject emits the pending partial batch before the pipeline is replaced.
        lastInstrumentationFlowReportData.onComplete()
        startFlowMonitoring()
    }

    override fun initialize() {
        super.initialize()
        startFlowMonitoring()
    }

    override fun instrument(instrumentationData: InstrumentationFlowReportData) {
        lastInstrumentationFlowReportData.onNext(instrumentationData)
    }

    companion object {
        const val LOG_TAG = "InstrumentationReporterSink"
        const val CONTENT_TYPE_LABEL = "Content-Type"
        const val CONTENT_TYPE_VALUE = "application/json; charset=utf-8"
    }
}

/*
 * Fetches multiview layout metadata for ids announced in timed-metadata events, caches one result
 * per id, and publishes a cached result when a presentation event for that id arrives.
 * setPlayerEvents wires three player streams into this flow: timed-metadata events start one
 * background request per unseen id, and presentation events publish the result or wait for it.
 * When a presentation event arrives while its request is still running, its id is kept as pending,
 * and the completed request publishes it from the main dispatcher. A playback-info resolution
 * start clears the cache and cancels running requests, and release does the same and also disposes
 * every subscription.
 */
package com.veltavo.player.multiview

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PresentationTimedMetadataEvent
import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.common.utils.decodeAsJsonOrNull
import com.veltavo.player.extension.createRetryConfig
import com.veltavo.player.featureconfig.ConfigType
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.multiview.mapper.MultiviewMetadataResponseMapper
import com.veltavo.player.multiview.model.LayoutUpdateTimedMetadata
import com.veltavo.player.multiview.model.MultiviewMetadataResponse
import com.veltavo.player.utils.log.PLogger
import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.retry.RetryConfiguration
import com.ralranex.beam.network.retry.RetryDelayStrategy
import com.ralranex.beam.network.response.ResponseTypeInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DefaultMultiviewMetadataUpdateNotifier(
    uiLanguageCodeObservable: Observable<String>,
    private val networkClient: NetworkClient,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : MultiviewMetadataUpdateNotifier {

    companion object {
        private const val SELECTED_LANGUAGE_QUERY_PARAM = "selectedLanguage"
        private const val DEFAULT_LANGUAGE = "en-US"
        private const val LAYOUT_METADATA_PATH = "/timedmetadata/layout-update/"
    }

    /**
     * Holds at most one id, so a later presentation event for another in-flight id replaces it and
     * only that newer id is published when its request finishes.
     */
    private var pendingMetadataIdForPublishingResult: String? = null
    private val compositeDisposable = CompositeDisposable()

    private val multiviewMetadataPublishSubject = PublishSubject.create<MultiviewMetadataResult>()
    override val multiviewMetadataObservable: Observable<MultiviewMetadataResult> =
        multiviewMetadataPublishSubject.hide()

    /**
     * Filled only by finished requests; failures are mapped to results and stored too, so a failed
     * id is not fetched again until reset.
     */
    private val multiviewMetadataResultMap = ConcurrentHashMap<String, MultiviewMetadataResult>()
    /**
     * Guards against launching a second request for an id whose first request is still running.
     */
    private val ongoingRequests: MutableSet<String> =
        Collections.synchronizedSet(LinkedHashSet<String>())

    /**
     * Used until the language observable first emits; each request reads whatever value is current
     * when it is built.
     */
    private var uiLanguageCode: String = DEFAULT_LANGUAGE

    private val coroutineScope = CoroutineScope(dispatcher)

    init {
        // Kept in the composite so release stops updating the language.
        compositeDisposable.add(
            uiLanguageCodeObservable.subscribe {
                uiLanguageCode = it
            }
        )
    }

    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun getMultiviewMetadata(metadataId: String): MultiviewMetadataResult {
        // Read on every request, so timeout and retry settings follow the current feature config.
        val multiviewMetadataRetryConfig =
            FeatureConfigProvider.multiviewMetadataRetryConfig
        val request = Request<MultiviewMetadataResponse>(
            method = Request.HttpMethod.GET,
            path = LAYOUT_METADATA_PATH + metadataId,
            queryParameters = mapOf(SELECTED_LANGUAGE_QUERY_PARAM to uiLanguageCode),
            requestTimeoutMillis = multiviewMetadataRetryConfig
                .getRequestTimeout(ConfigType.TIMED_METADATA),
            retryConfig = { _, cause ->
                // No matching config means no retry.
                multiviewMetadataRetryConfig.createRetryConfig(
                    ConfigType.TIMED_METADATA,
                    cause
                ) ?: RetryConfiguration(maxRetries = 0, delayStrategy = RetryDelayStrategy.Static(0L))
            }
        )
        // The reified type is passed with its Java and Kotlin forms so the network client can
        // deserialize the response body.
        val responseType = typeOf<MultiviewMetadataResponse>()
        val responseTypeInfo = ResponseTypeInfo(
            MultiviewMetadataResponse::class,
            responseType.javaType,
            responseType
        )
        // Both branches yield a MultiviewMetadataResult, so callers never see an exception from
        // the request itself.
        return networkClient.requestInternal<MultiviewMetadataResponse>(request, responseTypeInfo).fold(
            onSuccess = {
                MultiviewMetadataResponseMapper
                    .convertResponseToMultiviewMetadataResult(it.content)
            },
            onFailure = {
                MultiviewMetadataResponseMapper.convertErrorToMultiviewMetadataResult(it)
            }
        )
    }

    private fun isRequestOngoing(id: String): Boolean = ongoingRequests.contains(id)

    /**
     * Publishes only if the waiting presentation event matches this id: with "a" pending,
     * finishing "b" does nothing, and finishing "a" publishes it and clears the pending id.
     */
    private fun maybePublishPendingResults(metadataId: String) {
        if (pendingMetadataIdForPublishingResult == metadataId) {
            multiviewMetadataResultMap[metadataId]?.let {
                publishMultiviewMetadataResult(it)
                pendingMetadataIdForPublishingResult = null
            }
        }
    }

    private fun onPresentationMetadataEvent(event: PresentationTimedMetadataEvent) {
        // Entries whose payload fails to decode or has no id are ignored.
        if (event.metadata.scheme == "urn:wbd:timed-metadata:multiview:layout-update") {
            val layoutUpdateTimedMetadata =
                event.metadata.decodeAsJsonOrNull(LayoutUpdateTimedMetadata.serializer())
            // An id that is neither cached nor being fetched is dropped: nothing is published and
            // nothing becomes pending.
            layoutUpdateTimedMetadata?.id?.let { id ->
                multiviewMetadataResultMap[id]?.let { result ->
                    publishMultiviewMetadataResult(result)
                } ?: run {
                    // The result is published once the pending request completes
                    if (isRequestOngoing(id)) {
                        PLogger.d("Layout update received for $id. Awaiting response, update will be delayed.")
                        pendingMetadataIdForPublishingResult = id
                    }
                }
            }
        }
    }

    private fun onTimedMetadataEvent(event: TimedMetadataEvent) {
        // One event can carry several metadata entries, and each matching id is checked
        // separately.
        event.metadata
            .filter { it.scheme == "urn:wbd:timed-metadata:multiview:layout-update" }
            .mapNotNull { it.decodeAsJsonOrNull(LayoutUpdateTimedMetadata.serializer()) }
            .map { it.id }
            .forEach {
                // Skips ids that already have a result or a running request, so repeated
                // announcements of one id cause a single fetch.
                if (multiviewMetadataResultMap[it] == null && !isRequestOngoing(it)) {
                    coroutineScope.launch {
                        // The id counts as ongoing only while the suspended request runs; it is
                        // removed before the result is stored.
                        ongoingRequests.add(it)
                        val result = getMultiviewMetadata(it)
                        ongoingRequests.remove(it)
                        multiviewMetadataResultMap[it] = result
                        // The pending check and any publish run on the main dispatcher rather than
                        // the background one.
                        withContext(Dispatchers.Main) {
                            maybePublishPendingResults(it)
                        }
                    }
                }
            }
    }

    private fun publishMultiviewMetadataResult(result: MultiviewMetadataResult) {
        multiviewMetadataPublishSubject.onNext(result)
    }

    /**
     * Cancelling the scope's children stops in-flight fetches, so their results are never stored
     * after the cache is cleared.
     */
    private fun reset() {
        multiviewMetadataResultMap.clear()
        coroutineScope.coroutineContext.cancelChildren()
        ongoingRequests.clear()
    }

    /**
     * The composite is cleared rather than disposed, so it can still accept new subscriptions
     * afterwards.
     */
    override fun release() {
        reset()
        compositeDisposable.clear()
    }

    /**
     * All three subscriptions go into the shared composite so release disposes them together.
     */
    override fun setPlayerEvents(eventConsumer: EventConsumer) {
        val timedMetadataEventDisposable = eventConsumer.timedMetadataEventObservable
            .subscribe { onTimedMetadataEvent(it) }

        val presentationTimedMetadataEventDisposable = eventConsumer.presentationTimedMetadataEventObservable
            .subscribe { onPresentationMetadataEvent(it) }

        // Only the resolution-start event resets state, so results fetched for earlier content are
        // not reused when new playback info is being resolved.
        val playbackStateDisposable = eventConsumer.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.PlaybackInfoResolutionStartEvent }
            .subscribe { reset() }

        compositeDisposable.addAll(
            timedMetadataEventDisposable,
            presentationTimedMetadataEventDisposable,
            playbackStateDisposable
        )
    }
}

/*
 * Turns content metadata into a playable MediaItem, reporting every step as playback state events
 * through PlayerStateManager. resolveContent checks the mobile-network rule, posts a start event
 * and builds a Single that reads device capabilities and hands them to PlaybackInfoResolver. The
 * capability reads, which fall back to SD-based defaults when they throw, run on the IO scheduler,
 * and results come back on the Android main thread. Successes are pushed to
 * resolvedMediaItemObservable and end in an end event, while failures are mapped to error codes,
 * one of which first triggers a server connectivity check. The "pir" instrumentation flow is
 * opened when the Single is built and closed in the success or error emitter.
 */
package com.veltavo.player.playbackinfo

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.errors.StreamOverMobileNetworkNotAllowedException
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.playbackinfo.capabilities.Audio
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.common.playbackinfo.capabilities.Capability
import com.veltavo.player.common.playbackinfo.capabilities.Codecs
import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.DevicePlatform
import com.veltavo.player.common.playbackinfo.capabilities.DisplayProperties
import com.veltavo.player.common.playbackinfo.capabilities.HTTP
import com.veltavo.player.common.playbackinfo.capabilities.LastKnownStatus
import com.veltavo.player.common.playbackinfo.capabilities.Manifests
import com.veltavo.player.common.playbackinfo.capabilities.ManifestsFormats
import com.veltavo.player.common.playbackinfo.capabilities.Network
import com.veltavo.player.common.playbackinfo.capabilities.Protocols
import com.veltavo.player.common.playbackinfo.capabilities.Video
import com.veltavo.player.common.playbackinfo.capabilities.VideoDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.VideoSink
import com.veltavo.player.common.playbackinfo.capabilities.VideoSinkCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.VideoSinkLastKnownStatus
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.utils.PlayerErrorType
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.errors.apiErrorMapper
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.networkstatusmonitor.ConnectToServerRequestFailureException
import com.veltavo.player.networkstatusmonitor.hasNetworkConnectionAndCanConnectToServer
import com.veltavo.player.preload.PlaybackInfoResolutionHelpers
import com.veltavo.player.utils.VideoResolution
import com.veltavo.player.utils.connectivity.StreamOverMobileUseCase
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import java.util.concurrent.Callable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Only one resolution is tracked at a time, because each resolveContent call disposes the previous
 * one before starting.
 */
class DefaultMediaItemResolver(
    override val playerId: PlayerId,
    private val playbackInfoResolver: PlaybackInfoResolver,
    private val capabilitiesProvider: CapabilitiesProvider,
    private val playbackSessionIdProvider: PlaybackSessionIdProvider,
    private val streamOverMobileUseCase: StreamOverMobileUseCase,
    private val playerStateManager: PlayerStateManager,
    private val playerConfig: PlayerConfig,
) : MediaItemResolver,
    InstrumentedComponent,
    PlayerLifecycleObserver {
    /**
     * Holds the subscription of the latest resolution so the next resolveContent call or onDestroy
     * can cancel it; it is not part of disposables.
     */
    private var currentResolutionDisposable: Disposable? = null
    /**
     * Collects only the connectivity-check subscriptions made on the error path, so cancelling a
     * resolution does not cancel a check that is already running.
     */
    private val disposables = CompositeDisposable()
    /**
     * Exposes the same instance as disposables, so disposing through the interface also stops
     * pending connectivity checks.
     */
    override val compositeDisposable: CompositeDisposable
        get() = disposables

    /**
     * A PublishSubject does not replay, so a subscriber sees only items resolved after it
     * subscribed; hide() keeps callers from casting the observable back and emitting into it.
     */
    private val resolvedMediaItemEventPublisher: io.reactivex.rxjava3.subjects.PublishSubject<MediaItem> = io.reactivex.rxjava3.subjects.PublishSubject.create()
    override val resolvedMediaItemObservable: Observable<MediaItem> = resolvedMediaItemEventPublisher.hide()

    /**
     * Creates default Capabilities with SD display values and empty decoding lists.
     */
    private fun createDefaultCapabilities(): Capabilities {
        // The screen size takes the SD values, the same values as the aspect ratio fields.
        val defaultDisplay =
            DisplayProperties(
                videoAspectRatioHeight = VideoResolution.SD.height,
                videoAspectRatioWidth = VideoResolution.SD.width,
                screenHeight = VideoResolution.SD.height,
                screenWidth = VideoResolution.SD.width,
            )

        // Empty H.264 and H.265 lists mean the fallback declares no known video decoder profiles.
        val defaultVideoDecoding =
            VideoDecodingCapabilities(
                h264 = emptyList(),
                h265 = emptyList(),
            )

        // AAC, AC-3 and E-AC-3 are all left empty in the same way.
        val defaultAudioDecoding =
            AudioDecodingCapabilities(
                aac = emptyList(),
                ac3 = emptyList(),
                eac3 = emptyList(),
            )

        // drmInfo is null, so the fallback carries no DRM information.
        return Capabilities(
            drmInfo = null,
            displayProperties = defaultDisplay,
            videoDecoders = defaultVideoDecoding,
            audioDecoders = defaultAudioDecoding,
        )
    }

    /**
     * Creates default DeviceMediaCapabilities with empty codec and protection lists,
     * HTTP support and the SD resolution as last known video sink status.
     */
    private fun createDefaultDeviceMediaCapabilities(networkStatus: String): DeviceMediaCapabilities {
        // DASH is the only manifest format entry given, and it holds a plain Any() object.
        val defaultManifests =
            Manifests(
                formats =
                    ManifestsFormats(
                        dash = Any(),
                    ),
            )

        // Video decoders, dynamic ranges and audio decoders are all empty lists.
        val defaultCodecs =
            Codecs(
                video =
                    Video(
                        decoders = emptyList(),
                        supportedDynamicRanges = emptyList(),
                    ),
                audio =
                    Audio(
                        decoders = emptyList(),
                    ),
            )

        // No content decryption modules are listed.
        val defaultContentProtection =
            ContentProtection(
                contentDecryptionModules = emptyList(),
            )

        // The caller's network status string is copied in as the last known transport type, and
        // HTTP redirects are declared supported.
        val defaultDevicePlatform =
            DevicePlatform(
                network =
                    Network(
                        capabilities =
                            Capability(
                                protocols =
                                    Protocols(
                                        http =
                                            HTTP(
                                                supportsRedirects = true,
                                            ),
                                    ),
                            ),
                        lastKnownStatus = LastKnownStatus(networkTransportType = networkStatus),
                    ),
                videoSink =
                    VideoSink(
                        capabilities =
                            VideoSinkCapabilities(
                                colorGamuts = emptyList(),
                                hdrFormats = emptyList(),
                            ),
                        lastKnownStatus =
                            VideoSinkLastKnownStatus(
                                width = VideoResolution.SD.width,
                                height = VideoResolution.SD.height,
                            ),
                    ),
            )

        // The result is built from the four parts above, with no value taken from the device apart
        // from networkStatus.
        return DeviceMediaCapabilities(
            manifests = defaultManifests,
            codecs = defaultCodecs,
            contentProtection = defaultContentProtection,
            devicePlatform = defaultDevicePlatform,
        )
    }

    /**
     * Runs on the main thread after a successful resolve, with ordered steps: close the "pir"
     * flow, publish the MediaItem, then post the end event.
     */
    private fun emitMediaResolvedEvents(
        mediaItemMetadata: ContentMetadata,
        mediaItemResult: ResolverResult.Success,
    ) {
        instrumentationMonitor?.completeFlow(
            flowName = "pir",
        )

        val mediaItem =
            MediaItem(metadata = mediaItemMetadata, playable = mediaItemResult.playable)
        // PublishSubject.onNext calls subscribers synchronously, so they get the item before the
        // state manager gets the end event.
        resolvedMediaItemEventPublisher.onNext(mediaItem)

        // The end event carries the same playable as the published MediaItem, plus the request
        // metadata from the resolver.
        playerStateManager.set(
            PlaybackStateEvent
                .PlaybackInfoResolutionEndEvent(
                    playable = mediaItemResult.playable,
                    playbackInfoRequestMetadata = mediaItemResult.playbackInfoRequestMetadata,
                ),
        )
    }

    /**
     * isConnectedToNetwork stays null when no connectivity check was made, and the helper gets it
     * unchanged for its classification.
     */
    private fun emitErrorEvent(
        error: Int,
        result: ResolverResult.Error,
        isConnectedToNetwork: Boolean? = null,
    ) {
        playerStateManager.set(
            PlaybackInfoResolutionHelpers.createErrorEventWithClassification(
                errorCode = error,
                result = result,
                isConnectedToNetwork = isConnectedToNetwork,
            ),
        )
    }

    /**
     * Both error paths meet here: a ResolverResult.Error from the resolver, and an Rx failure
     * wrapped by onResolveRxObservableError.
     */
    private fun emitResolverErrorEvents(result: ResolverResult.Error) {
        // The flow is marked as not recoverable, and a generic Throwable stands in as the cause
        // when the result holds none.
        instrumentationMonitor?.failFlow(
            flowName = "pir",
            failureCause = result.error ?: Throwable("PlaybackInfoResolution failed without a throwable."),
            isRecoverable = false,
        )

        // Only the errorCode of the mapped value is kept, and it chooses between the two branches
        // below.
        val error = apiErrorMapper(result).errorCode
        // For this error code, check the connection to the server before reporting it
        if (error == 11000) {
            // The check runs on the IO scheduler and reports on the main thread, so the error
            // event comes later than in the other branch.
            val disposable =
                PlayerGlobalScope.networkStatusMonitor.hasNetworkConnectionAndCanConnectToServer()
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        { connectionStatus ->
                            emitErrorEvent(error, result, connectionStatus)
                        },
                        {
                            // The failure is logged as a warning and still produces an error event
                            // below, so the resolution error is never dropped.
                            PLogger.w(
                                LOG_TAG,
                                "Unable to detect network connection status",
                            )

                            // A ConnectToServerRequestFailureException still says whether the
                            // server was reached, so the classification uses didConnectToServer
                            // instead of null.
                            val exception = (it as? ConnectToServerRequestFailureException)
                            if (exception != null) {
                                val errorEvent =
                                    PlaybackInfoResolutionHelpers.createErrorEventWithClassification(
                                        errorCode = error,
                                        result = result,
                                        isConnectedToNetwork = exception.didConnectToServer,
                                    )

                                // Two events are posted here. This ErrorEvent uses the
                                // classification's numeric code when there is one; with a null
                                // classification and a mapped code of 11000, errorCode is 11000.
                                playerStateManager.set(
                                    PlaybackStateEvent.ErrorEvent(
                                        errorCode = errorEvent.classification?.numeric ?: error,
                                        exception = exception,
                                        stackTrace = (exception.cause ?: it).stackTraceToString(),
                                    ),
                                )
                                // The classified event is posted after the ErrorEvent, so state
                                // observers see them in that order.
                                playerStateManager.set(errorEvent)
                            } else {
                                // Any other failure gives no connectivity information, so the
                                // event is built with isConnectedToNetwork left null.
                                emitErrorEvent(error, result)
                            }
                        },
                    )
            (disposable).addTo(disposables)
        } else {
            // Codes other than 11000 are reported at once on the current thread with no
            // connectivity data.
            emitErrorEvent(
                error = error,
                result = result,
            )
        }
    }

    /**
     * Builds the Single but does not run it; the capability work starts only on subscription.
     */
    private fun getContentResolverResultSingle(
        mediaItemMetadata: ContentMetadata,
        activeSessionId: String,
        playerUserPreferencesData: PlayerUserPreferencesData?,
    ): Single<ResolverResult> {
        // This opens the "pir" flow on the caller's thread while building the Single, and only the
        // emitters close it.
        instrumentationMonitor?.startFlow(
            component = LOG_TAG,
            flowName = "pir",
            possibleParents = listOf("player.load"),
        )

        // The network status is read once, here, and then used both for the provider call and for
        // the default capabilities.
        val networkStatus =
            PlayerGlobalScope.networkStatusMonitor.connectivityProvider
                .networkStatus()
                .value

        // The callable runs on the subscribing scheduler, which resolveContent sets to IO.
        val playbackInfoCallable =
            Callable {
                // The "capabilities" flow is opened as a child of "pir".
                instrumentationMonitor?.startFlow(
                    component = LOG_TAG,
                    flowName = "capabilities",
                    possibleParents = listOf("pir"),
                )

                // A throwing provider leads to logged defaults, so a capability failure never
                // fails the resolution.
                val capabilities =
                    try {
                        capabilitiesProvider.getCapabilities()
                    } catch (e: Exception) {
                        PLogger.e(LOG_TAG, "Failed to get capabilities, using defaults: ${e.message}")
                        createDefaultCapabilities()
                    }

                // The same fallback applies here, with the defaults built from the status read
                // above.
                val deviceMediaCapabilities =
                    try {
                        capabilitiesProvider.getDeviceMediaCapabilities(networkStatus = networkStatus)
                    } catch (e: Exception) {
                        PLogger.e(LOG_TAG, "Failed to get device media capabilities, using defaults: ${e.message}")
                        createDefaultDeviceMediaCapabilities(networkStatus)
                    }

                // This is reached whether the provider values or the defaults were used.
                instrumentationMonitor?.completeFlow("capabilities")
                // Pair keeps the order: first is Capabilities, second is DeviceMediaCapabilities.
                return@Callable Pair(
                    capabilities,
                    deviceMediaCapabilities,
                )
            }

        // fromCallable defers the callable until subscription, and an exception it lets through
        // becomes an onError signal.
        val callableSingle = Single.fromCallable(playbackInfoCallable)

        // Use flatMap to resolve Playback info after the device capabilities have been obtained
        return callableSingle.flatMap { pair ->
            playbackInfoResolver.resolve(
                metadata = mediaItemMetadata,
                capabilities = pair.first,
                deviceMediaCapabilities = pair.second,
                playbackSessionId = activeSessionId,
                forceRefresh = playerConfig.isOfflinePlayback,
                userPreferences = playerUserPreferencesData,
            )
        }
    }

    /**
     * The empty Disposable gives the caller nothing to cancel, and no events are posted.
     */
    private fun onNoMediaItem(): Disposable {
        return Disposable.empty()
    }

    /**
     * Called on the main thread with the metadata captured when resolution began, so the MediaItem
     * matches the request that produced it.
     */
    private fun onResolveResult(
        mediaItemMetadata: ContentMetadata,
        result: ResolverResult,
    ) {
        when (result) {
            is ResolverResult.Error -> {
                emitResolverErrorEvents(result)
            }

            is ResolverResult.Success -> {
                emitMediaResolvedEvents(mediaItemMetadata, result)
            }
        }
    }

    /**
     * The error is posted right away on the caller's thread; no start event, instrumentation flow
     * or resolution takes place.
     */
    private fun onStreamOverMobileNetworkNotAllowed(): Disposable {
        playerStateManager.set(
            PlaybackStateEvent
                .ErrorEvent(
                    errorCode = PlayerErrorType.OtherError.StreamOverMobileNetworkNotAllowed.errorCode,
                    exception = StreamOverMobileNetworkNotAllowedException(),
                ),
        )
        return Disposable.empty()
    }

    /**
     * Rx failures in the capability read or the resolver's Single are wrapped into a
     * ResolverResult.Error, so they take the same mapping and instrumentation path as resolver
     * errors.
     */
    internal fun onResolveRxObservableError(error: Throwable) {
        val pir = ResolverResult.Error(error = error)
        emitResolverErrorEvents(pir)
    }

    /**
     * Only the current resolution is disposed here; subscriptions in disposables are left alone.
     */
    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        currentResolutionDisposable?.dispose()
        currentResolutionDisposable = null
    }

    /**
     * Any earlier resolution is cancelled first, then one of three outcomes: nothing, a
     * mobile-network error, or a new resolution whose Disposable is returned and stored.
     */
    override fun resolveContent(
        metadata: ContentMetadata,
        userPreferences: PlayerUserPreferencesData?,
        autoplay: Boolean,
    ): Disposable {
        val mediaItemMetadata: ContentMetadata? = metadata
        val playerUserPreferencesData = userPreferences
        // Cancelling first means a slower earlier request cannot deliver its result after a newer
        // one has started.
        currentResolutionDisposable?.dispose()

        // The mobile check comes before the start event, so a blocked stream posts only an
        // ErrorEvent.
        return if (mediaItemMetadata == null) {
            onNoMediaItem()
        } else if (streamOverMobileUseCase.isStreamingOverMobileNotAllowed()) {
            onStreamOverMobileNetworkNotAllowed()
        } else {
            // The start event is posted before the Single is built, so it comes before the "pir"
            // flow opens and before any result event.
            playerStateManager.set(
                PlaybackStateEvent
                    .PlaybackInfoResolutionStartEvent(
                        contentMetadata = mediaItemMetadata,
                        autoPlay = autoplay,
                    ),
            )
            // Both callbacks run on the main thread, and storing the Disposable with also lets the
            // next call or onDestroy cancel it.
            return getContentResolverResultSingle(
                mediaItemMetadata = mediaItemMetadata,
                activeSessionId = playbackSessionIdProvider.activeSessionId,
                playerUserPreferencesData = playerUserPreferencesData,
            ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { onResolveResult(mediaItemMetadata, it) },
                    { onResolveRxObservableError(it) },
                ).also { currentResolutionDisposable = it }
        }
    }

    companion object {
        /**
         * Used as the log tag and also as the instrumentation component name.
         */
        private const val LOG_TAG = "DefaultMediaItemResolver"
    }
}

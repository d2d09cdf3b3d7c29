/*
 * Runs a watermark overlay for one player: it reads watermark settings from the resolved
 * playable's extras, starts a session with the watermark service once the first frame renders,
 * then downloads a watermark image, scales it to the video view size and posts it to
 * watermarkImageState. Calls must come in this order: the resolution start event clears the last
 * session, the resolution end event fills watermarkData, and the first-frame event starts the
 * session. Each service response restarts the heartbeat timer, and each heartbeat's response goes
 * through the same handler again. Any failure reports an error event and resets all shared state,
 * which clears the image and hides the overlay.
 */
package com.ralranex.player.overlay.beam.watermark

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.reporting.Reporter
import com.veltavo.player.reporting.model.OverlayEventReportData
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.util.ImageManager
import com.veltavo.player.ui.common.util.RetryConfig
import com.veltavo.player.ui.common.util.fetchImageWithUrlAndRetry
import com.veltavo.player.utils.Timer
import com.veltavo.player.utils.multiLet
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.watermark.model.WatermarkImageState
import com.ralranex.player.overlay.beam.watermark.service.WatermarkService
import com.ralranex.player.overlay.beam.watermark.service.WatermarkServiceDecryptedResponse
import com.ralranex.player.overlay.beam.watermark.service.WatermarkServiceRequestData
import com.ralranex.player.overlay.beam.watermark.util.WatermarkConstants
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

internal class WatermarkOverlayViewModel(
    private val playerId: PlayerId,
    eventConsumer: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val id: String,
    private val context: Context,
    private val watermarkService: WatermarkService = WatermarkService(),
    private val heartbeatTimer: Timer = Timer(),
    private val imageManager: ImageManager = ImageManager
) : WatermarkOverlayContract.ViewModel, WatermarkOverlayContract.DataBindings {

    /**
     * Set only when all four watermark extras are present as strings. While it is null, the first
     * frame starts no session and ticks send no heartbeat.
     */
    private var watermarkData: WatermarkData? = null
    /**
     * The original download is kept so each size change scales from it, not from an already scaled
     * copy.
     */
    private var unscaledBitmap: Bitmap? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Both stay 0 until the first size event arrives, and publishBitmap does nothing while either
     * is 0.
     */
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    /**
     * Makes each timer run skip its first tick.
     */
    private var timerStarted = false
    /**
     * Sent with error reports, and empty again after the session ends or is invalidated.
     */
    private var currentSessionId: String = ""

    override val watermarkImageState: MutableLiveData<WatermarkImageState> = MutableLiveData()

    init {
        // This subscription and the size subscription below stay live until release clears
        // compositeDisposable.
        eventConsumer.playbackStateEventsObservable
            .subscribe {
                when (it) {
                    is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> onPlaybackInfoStartEvent(it)
                    is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> onPlaybackInfoResolutionEnd(it)
                    is PlaybackStateEvent.FirstFrameRenderEvent -> onFirstFrameRendered()
                    is PlaybackStateEvent.PlaybackSessionInvalidatedEvent,
                    is PlaybackStateEvent.PlaybackSessionEndEvent -> onSessionCleanUp()
                    else -> Unit
                }
            }
            .let { compositeDisposable.add(it) }

        eventConsumer.playerVideoViewSizeChangedEventObservable
            .subscribe {
                onVideoSurfaceViewChanged(it)
            }
            .let { compositeDisposable.add(it) }
    }

    /**
     * Unlike cleanup, this neither posts Clear nor hides the overlay.
     */
    override fun release() {
        heartbeatTimer.stop()
        compositeDisposable.clear()
    }

    private fun cleanup() {
        timerStarted = false
        heartbeatTimer.stop()
        // setValue is synchronous and must run on the main thread.
        watermarkImageState.setValue(WatermarkImageState.Clear)
        unscaledBitmap = null
        watermarkData = null
        playerCallbacks.requestVisibilityChange(id, false)
    }

    private fun onError(throwable: Throwable) {
        dispatchErrorEvent(throwable)
        cleanup()
    }

    /**
     * Does nothing if resolution gave no complete watermark data.
     */
    private fun onFirstFrameRendered() {
        watermarkData?.let { data ->
            playerCallbacks.requestVisibilityChange(id, true)
            val sessionKey = deriveSessionKey(data.accessToken)
            initiateWatermarkingSession(data.heartbeatUrl, sessionKey, data.accessToken)
        }
    }

    private fun onWatermarkServiceResponse(
        watermarkServiceResponse: WatermarkServiceDecryptedResponse,
        sessionKey: String
    ) {
        // Failure scenarios of the watermark service response
        if (watermarkServiceResponse.sessionToken.isEmpty()) {
            onError(Throwable("SessionToken is not received in the statusResponse"))
            return
        }

        if (watermarkServiceResponse.terminate) {
            onError(Throwable("Terminate session true is received in the statusResponse"))
            return
        }

        // The image is fetched only when both the image URL and the raw image token exist. The
        // heartbeat timer starts either way.
        multiLet(watermarkData?.imageUrl, watermarkServiceResponse.rawImageToken)?.let {
            val watermarkImageUrl = buildWatermarkImageUrl(it[0], it[1])
            fetchBitmap(watermarkImageUrl)
        }

        // start the heartbeat timer
        heartbeatTimer.start(
            watermarkServiceResponse.heartbeat.toLong(),
            TimeUnit.SECONDS,
            false
        ) {
            // The first tick only marks the timer as started; the heartbeat is sent on the following tick
            if (!timerStarted) {
                // On a timer with heartbeat 30, this tick only sets the flag, and the next tick
                // sends the heartbeat.
                timerStarted = true
                return@start
            }

            // sending recurring heartbeats
            watermarkData?.let { data ->
                sendHeartbeat(data.heartbeatUrl, sessionKey, watermarkServiceResponse.sessionToken)
            }

            // Stops after one heartbeat. The heartbeat's response calls start again with the new
            // interval, and the reset flag makes that run skip its first tick too.
            timerStarted = false
            heartbeatTimer.stop()
        }
    }

    /**
     * Keeps the URL's existing query and appends the token, encoded, as parameter t.
     */
    private fun buildWatermarkImageUrl(url: String, token: String): String {
        return Uri.parse(url)
            .buildUpon()
            .appendQueryParameter(WATERMARK_IMAGE_URL_TOKEN_PARAM, token)
            .build()
            .toString()
    }

    /**
     * If any extra is missing or not a String, watermarkData keeps its value. Normally that value
     * is null, because the start event already ran cleanup.
     */
    private fun onPlaybackInfoResolutionEnd(playbackInfoResolutionEndEvent: PlaybackStateEvent.PlaybackInfoResolutionEndEvent) {
        playbackInfoResolutionEndEvent.playable?.let {
            it.extras?.run {
                multiLet(
                    get("watermark_provider") as? String,
                    get("watermark_access_token") as? String,
                    get("watermark_heartbeat_url") as? String,
                    get("watermark_image_url") as? String
                )?.let { (provider, accessToken, heartbeatUrl, imageUrl) ->
                    watermarkData = WatermarkData(provider, accessToken, heartbeatUrl, imageUrl)
                }
            }
        }
        // This also fires when the playable or its extras are null, so any content without
        // watermark extras reports an error.
        if (watermarkData == null) {
            onError(Throwable("Watermarking data is not complete in the PIR response"))
        }
    }

    private fun onPlaybackInfoStartEvent(playbackInfoResolutionStartEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent) {
        // Clears the previous session's data, bitmap and timer before the new session id is
        // stored.
        cleanup()
        currentSessionId = playbackInfoResolutionStartEvent.sessionId
    }

    private fun onSessionCleanUp() {
        currentSessionId = ""
        cleanup()
    }

    /**
     * Rescales the current bitmap right away. If no bitmap has arrived yet, a later fetch
     * publishes at this size.
     */
    private fun onVideoSurfaceViewChanged(it: PlayerVideoViewSizeChangedEvent) {
        bitmapWidth = it.width
        bitmapHeight = it.height
        publishBitmap()
    }

    private fun dispatchErrorEvent(throwable: Throwable) {
        Reporter.event(
            OverlayEventReportData(
                throwable,
                OVERLAY_EVENT_COMPONENT_NAME,
                OVERLAY_EVENT_NAME,
                currentSessionId,
                playerId
            )
        )
    }

    private fun initiateWatermarkingSession(
        heartbeatUrl: String,
        sessionKey: String,
        accessToken: String
    ) {
        val serviceRequest = WatermarkServiceRequestData.SessionInitiationData(
            heartbeatUrl,
            sessionKey,
            accessToken
        )
        // The response comes back through onWatermarkServiceResponse, which starts the image fetch
        // and the heartbeat cycle.
        sendWatermarkServiceRequest(serviceRequest)
    }

    private fun sendHeartbeat(heartbeatUrl: String, sessionKey: String, sessionToken: String) {
        val heartbeatRequest =
            WatermarkServiceRequestData.HeartbeatRequestData(heartbeatUrl, sessionKey, sessionToken)
        sendWatermarkServiceRequest(heartbeatRequest)
    }

    /**
     * The request runs on the IO scheduler and its results come back on the main thread, where
     * cleanup's setValue is allowed. The request's sessionKey is passed on so every heartbeat
     * reuses the key from the first request.
     */
    private fun sendWatermarkServiceRequest(watermarkServiceRequestData: WatermarkServiceRequestData) {
        watermarkService.performRequest(watermarkServiceRequestData)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { onWatermarkServiceResponse(it, watermarkServiceRequestData.sessionKey) },
                {
                    PLogger.e(TAG, "Failed while getting watermark response $it")
                    onError(it)
                }
            ).let { compositeDisposable.add(it) }
    }

    /**
     * Scales to exactly the view size, ignoring aspect ratio: a 400x100 image in a 1920x1080 view
     * becomes 1920x1080.
     */
    private fun publishBitmap() {
        try {
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                unscaledBitmap?.let {
                    val renderedBitmap = Bitmap.createScaledBitmap(
                        it,
                        bitmapWidth,
                        bitmapHeight,
                        true
                    )
                    watermarkImageState.postValue(WatermarkImageState.Loaded(renderedBitmap))
                }
            }
        } catch (e: Exception) {
            PLogger.e(TAG, e, "Failed to scale the watermark image.")
            // Scaling failures, such as an invalid bitmap, end the session like a network error.
            onError(e)
        }
    }

    /**
     * The scheduler for the callbacks is not set here, which is why publishBitmap uses postValue.
     */
    private fun fetchBitmap(watermarkImageUrl: String) {
        watermarkImageUrl.fetchImageWithUrlAndRetry(
            context,
            generateRetryConfig()
        )
            .subscribe(
                {
                    // The bitmap is stored before publishing, so a later size change can rescale
                    // it.
                    unscaledBitmap = it
                    publishBitmap()
                },
                this::onWatermarkImageLoadingFailed
            )
            .let { compositeDisposable.add(it) }
    }

    internal fun onWatermarkImageLoadingFailed(throwable: Throwable) {
        PLogger.d("Failed to load the watermark image: $throwable")
        onError(throwable)
    }

    // Retries on the 50x server errors, request timeout (408) and too many requests (429)
    private fun generateRetryConfig(): RetryConfig =
        RetryConfig(
            3,
            WatermarkConstants.SERVER_ERROR_HTTP_50X + 408 + 429
        )

    /**
     * SHA-256 yields 32 bytes, and each byte formats as two lowercase hex digits (0x0a gives 0a,
     * and -1 gives ff) with no separator. That makes 64 characters, cut to the first 48. The same
     * access token always gives the same key.
     */
    private fun deriveSessionKey(accessToken: String): String =
        MessageDigest.getInstance(SECURITY_STANDARD_ALGORITHM)
            .digest(accessToken.toByteArray())
            .joinToString(HASH_VALUE_SEPARATOR) { DERIVE_KEY_FORMAT.format(it) }
            .substring(
                0,
                MAX_SESSION_KEY_LENGTH
            )

    companion object {
        private const val OVERLAY_EVENT_COMPONENT_NAME = "WatermarkOverlay"
        private const val OVERLAY_EVENT_NAME = "OverlayError"
        private const val HASH_VALUE_SEPARATOR = ""
        private const val DERIVE_KEY_FORMAT = "%02x"
        private const val SECURITY_STANDARD_ALGORITHM = "SHA-256"
        private const val TAG = "WatermarkOverlayViewModel"
        // Must not exceed 64, the length of the hex digest, or substring throws.
        private const val MAX_SESSION_KEY_LENGTH = 48
        private const val WATERMARK_IMAGE_URL_TOKEN_PARAM = "t"
    }
}

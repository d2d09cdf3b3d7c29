/*
 * Shows an image pause ad once content has stayed paused and the player UI has been idle long
 * enough, and reports one PauseAdResult per handled pause. invoke turns two player flows into a
 * debounced stream that carries a paused state or null. For each paused state it starts an idle
 * timer and calls fetchValidateAndShow, which fetches the ad, checks its URLs and MIME type, loads
 * the images, waits for the timer and then shows the ad. Any new state from the flow cancels all
 * of this work through mapLatest. Failures become PauseAdException subtypes that carry the slot
 * beacons and are turned into results.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdsTelemetryLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import timber.log.Timber

private const val TAG = "ShowPauseAdUseCase"

/**
 * Image types the creative loader can decode and show.
 */
private val SUPPORTED_IMAGE_MIME_TYPES = setOf("image/png", "image/jpeg", "image/jpg", "image/webp", "image/gif")

/**
 * Monitors player events and displays pause ads while content is paused.
 */
public class ShowPauseAdUseCase(
    private val pauseAdProvider: PauseAdProvider,
    private val playerUIAdapter: PlayerUIAdapter,
    private val imageRepository: PauseAdsImageRepository,
    private val pauseAdIdleDelay: Playback.Duration,
    private val debounceDelay: Long,
    private val telemetryLogger: PauseAdsTelemetryLogger?,
    private val showPauseAdRetryDelay: Playback.Duration = Playback.Duration(1000),
    private val slowLoadingThreshold: Playback.Duration = Playback.Duration(500)
) {

    /**
     * Continuously monitors player events and displays pause ads.
     *
     * Collects the playback states and player UI events of [playerEvents] and manages the pause ad lifecycle.
     *
     * @param stream The stream that is being played.
     * @param playerEvents The [PlayerEvents] holding the live player state flows.
     * @param onResult Called for each handled pause with its [PauseAdResult].
     */
    public suspend operator fun invoke(stream: Stream, playerEvents: PlayerEvents, onResult: (PauseAdResult) -> Unit)  {
        // Emits the Paused state only when the player is paused and the active region is a
        // chapter; every other combination becomes null, which downstream steps treat as "not
        // paused".
        playerEvents.playbackStates
            .combine(playerEvents.activeRegionIsChapter) { playbackState, hasActiveChapter ->
                return@combine if (hasActiveChapter && playbackState is PlaybackStates.Paused) {
                    playbackState
                } else {
                    null
                }
            }
            .distinctUntilChanged()
            .transformLatest { playbackState ->
                if (playbackState == null) {
                    // Null goes out at once, with no debounce, so that mapLatest cancels any pause
                    // handling still running as soon as playback resumes or leaves the chapter.
                    emit(null)
                } else {
                    // If another state arrives during this delay, transformLatest cancels the
                    // block and the paused state is never emitted. For example, with debounceDelay
                    // 300 ms, a resume after 200 ms produces only null and no ad.
                    delay(debounceDelay)
                    emit(playbackState)
                }
            }
            .mapLatest { pauseState ->
                if (pauseState == null) {
                    // Returning here is enough to stop work: mapLatest has already cancelled the
                    // previous block, including its idle timer, fetch and show retry loop.
                    Timber.tag(TAG).d("Detected player is not paused during content.")
                    return@mapLatest
                }
                // coroutineScope does not return until the idle timer child has finished, so a
                // pause is fully handled before the next value is processed.
                coroutineScope {
                    // The idle timer runs as a child of this scope.

                    val idleDelayJob = launch {
                        // This child scope ensures the idle timer resets when the player UI changes.
                        val playerUIEvents = playerEvents.playerUiEvents
                            .map { } // no data from UI event, just that it occurred
                            .onStart { emit(Unit) } // start the idle timer without waiting for a UI event
                        // Each UI event cancels the running delay and starts a fresh one, so the
                        // timer only runs out after pauseAdIdleDelay with no UI activity; the job ends
                        // then (the UI events never complete, so it waits for the first delay to finish).
                        playerUIEvents.mapLatest { delay(pauseAdIdleDelay.toMilliseconds()) }.first()
                    }

                    // On every non-cancelled path the idle timer is joined before onResult runs,
                    // so results, including errors, are delivered only after the idle period.
                    val result = try {
                        fetchValidateAndShow(pauseState, stream, idleDelayJob)
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so that a pause interrupted by mapLatest is not
                        // reported as an error result.
                        throw e
                    } catch (e: PauseAdException) {
                        Timber.tag(TAG).e(e.message)
                        idleDelayJob.join()
                        e.toResult()
                    } catch (e: Exception) {
                        Timber.tag(TAG).e("Unexpected error showing PauseAd: ${e.message}")
                        idleDelayJob.join()
                        // Unexpected errors carry no ad, so the result gets a null ad and an empty
                        // SlotBeacons.
                        PauseAdResult.Error(exception = e, pauseAd = null, pauseState = pauseState, slotBeacons = Stream.SlotBeacons())
                    }
                    onResult(result)
                }
            }
            .collect()
    }

    // Runs the steps in a fixed order: fetch, URL checks, MIME check, load and show, then hide
    // controls. The first failure throws, and later steps do not run.
    private suspend fun fetchValidateAndShow(
        pauseState: PlaybackStates.Paused,
        stream: Stream,
        idleDelayJob: Job
    ): PauseAdResult.Shown {
        Timber.tag(TAG).d("Detected player is paused. PauseAd will be shown after a delay.")

        // The provider result can carry slot beacons even when it has no ad, so NoAdAvailable
        // keeps them for the caller's result.
        val pauseAdResult = pauseAdProvider.getPauseAd(pauseState = pauseState, stream = stream)
        val slotBeacons = pauseAdResult.slotBeacons
        val pauseAd = pauseAdResult.pauseAd
            ?: throw PauseAdException.NoAdAvailable(pauseState, slotBeacons)

        val pauseAdCreativeUrlData = validateAndFetchCreativeUrlData(pauseAd, pauseState, slotBeacons)

        // A null creativeType is replaced by an empty string, which is not in the supported set,
        // so the ad is rejected. Because the URL checks run first, a missing URL is reported ahead
        // of a bad MIME type.
        if (!isValidImageMimeType(pauseAd.creativeType ?: "")) {
            throw PauseAdException.InvalidCreative(
                message = "Invalid MIME type for PauseAd creative: ${pauseAd.creativeType}",
                pauseAd = pauseAd,
                pauseState = pauseState,
                slotBeacons = slotBeacons
            )
        }

        showPauseAdAfterIdleDelay(idleDelayJob, pauseAdCreativeUrlData, pauseAd, pauseState, slotBeacons)
        // Controls are hidden only after showPauseAd has returned true.
        playerUIAdapter.hidePlayerControls()
        return PauseAdResult.Shown(
            pauseAd = pauseAd,
            pauseState = pauseState,
            slotBeacons = slotBeacons
        )
    }

    // Creative loading begins right away and overlaps the idle timer, so the ad is shown at
    // whichever finishes later. For example, a 400 ms load with a 5 s idle delay shows the ad at
    // about 5 s.
    private suspend fun showPauseAdAfterIdleDelay(
        idleDelayJob: Job,
        pauseAdCreativeUrlData: PauseAdCreativeUrlData,
        pauseAd: PauseAd,
        pauseState: PlaybackStates.Paused,
        slotBeacons: Stream.SlotBeacons
    ) = supervisorScope {
        val startTime = System.currentTimeMillis()
        val loadedCreatives = loadCreatives(
            pauseAdCreativeUrlData = pauseAdCreativeUrlData,
            pauseAd = pauseAd,
            pauseState = pauseState,
            slotBeacons = slotBeacons
        )
        // The measured time covers every requested image, because loadCreatives awaits all of them
        // before returning.
        val timeToLoad = Playback.Duration(System.currentTimeMillis() - startTime)
        val shoppablePauseAdOverlayData = pauseAd.shoppableOverlayData
            ?.let { getShoppableOverlayData(it, loadedCreatives.shoppablePauseAdLoadedCreatives) }
        Timber.tag(TAG).d("Loaded PauseAd creative after $timeToLoad")
        // With the default 500 ms threshold, a 750 ms load is logged and a 400 ms load is not;
        // nothing is logged when telemetryLogger is null.
        if (timeToLoad > slowLoadingThreshold) {
            telemetryLogger?.logCreativeLoadedSlowly(pauseAd, timeToLoad)
        }

        // Once the idle delay job has ended, attempt to show the PauseAd.
        idleDelayJob.join()
        Timber.tag(TAG).d("Attempting to show PauseAd after player paused and idle...")
        // A false return from showPauseAd is treated as "could not show yet".
        var showEnded = playerUIAdapter.showPauseAd(
            image = loadedCreatives.backgroundBitmap,
            overlayData = shoppablePauseAdOverlayData,
        )
        // The loop has no attempt limit. It ends only when showPauseAd returns true or when the
        // coroutine is cancelled, for example when the pause ends. With the default delay, it
        // retries once per second.
        while (!showEnded){
            // Keep trying to show the PauseAd while the pause is still idle.
            delay(showPauseAdRetryDelay.toMilliseconds())
            showEnded = playerUIAdapter.showPauseAd(
                image = loadedCreatives.backgroundBitmap,
                overlayData = shoppablePauseAdOverlayData
            )
        }
        // The ad is announced only when source metadata exists; a missing sponsor is passed as an
        // empty string.
        pauseAd.adSourceMetadata?.let {
            playerUIAdapter.announcePauseAd(
                it.sponsor ?: "",
                overlayData = shoppablePauseAdOverlayData,
            )
        }
    }

    /**
     * Throws an exception if the PauseAd is not valid or fails validation.
     * Returns image URLs if the PauseAd is valid.
     */
    private fun validateAndFetchCreativeUrlData(
        pauseAd: PauseAd,
        pauseState: PlaybackStates.Paused,
        slotBeacons: Stream.SlotBeacons
    ): PauseAdCreativeUrlData {
        // The background image URL is required; any ad whose creative orNullIfBlank maps to null
        // is rejected.
        val backgroundImageUrl = pauseAd.creative.orNullIfBlank()
            ?: throw PauseAdException.InvalidCreative(
                message = "PauseAd had no creative",
                pauseAd = pauseAd,
                pauseState = pauseState,
                slotBeacons = slotBeacons
            )

        // Returns null for a plain ad. For a shoppable ad it throws unless both companion URLs are
        // present.
        val shoppablePauseAdCreativeUrls = getShoppablePauseAdCreativeUrls(
            pauseAd, pauseState, slotBeacons
        )

        return PauseAdCreativeUrlData(
            backgroundImageUrl = backgroundImageUrl,
            shoppablePauseAdCreativeUrls = shoppablePauseAdCreativeUrls
        )
    }

    private fun getShoppablePauseAdCreativeUrls(
        pauseAd: PauseAd,
        pauseState: PlaybackStates.Paused,
        slotBeacons: Stream.SlotBeacons
    ): PauseAdCreativeUrlData.ShoppablePauseAdCreativeUrlData? {
        // An ad without overlay data is a plain pause ad, not an error.
        val shoppableOverlayData = pauseAd.shoppableOverlayData ?: return null

        // The product image URL and the QR code URL are both mandatory; missing either one fails
        // the whole ad instead of dropping the overlay.
        val productImageUrl = shoppableOverlayData.creativeUrl.orNullIfBlank() ?:
            throw PauseAdException.InvalidCreative(
                message = "PauseAd companion product image creative URL is missing",
                pauseAd = pauseAd,
                pauseState = pauseState,
                slotBeacons = slotBeacons
            )
        val productQrCodeUrl = shoppableOverlayData.productQRCodeCreativeUrl.orNullIfBlank() ?:
            throw PauseAdException.InvalidCreative(
                message = "PauseAd companion QR code creative URL is missing",
                pauseAd = pauseAd,
                pauseState = pauseState,
                slotBeacons = slotBeacons
            )

        return PauseAdCreativeUrlData.ShoppablePauseAdCreativeUrlData(
            productImageUrl = productImageUrl,
            productQRCodeUrl = productQrCodeUrl
        )
    }

    private fun getShoppableOverlayData(
        shoppableOverlayData: PauseAd.ShoppableOverlayData,
        shoppablePauseAdLoadedCreatives: PauseAdLoadedCreatives.ShoppablePauseAdLoadedCreatives?
    ): ShoppablePauseAdOverlayData? {
        // When no shoppable creatives were loaded, the ad is shown without an overlay.
        if (shoppablePauseAdLoadedCreatives == null) {
            return null
        }

        // A missing title or price only logs a warning; the overlay is still built with that field
        // null.
        if (shoppableOverlayData.productTitle.orNullIfBlank() == null) {
            Timber.tag("PauseAdsInteractor").w("PauseAd companion product title is missing")
        }

        if (shoppableOverlayData.productPrice.orNullIfBlank() == null) {
            Timber.tag("PauseAdsInteractor").w("PauseAd companion product price is missing")
        }

        return ShoppablePauseAdOverlayData(
            productTitle = shoppableOverlayData.productTitle.orNullIfBlank(),
            productPrice = shoppableOverlayData.productPrice.orNullIfBlank(),
            productImage = shoppablePauseAdLoadedCreatives.productImageBitmap,
            productQRCode = shoppablePauseAdLoadedCreatives.qrCodeBitmap
        )
    }

    // Input is trimmed and lowercased first, so " Image/PNG " matches while "image/svg+xml" does
    // not.
    private fun isValidImageMimeType(mimeType: String) = mimeType.trim().lowercase() in SUPPORTED_IMAGE_MIME_TYPES

    private suspend fun loadCreatives(
        pauseAdCreativeUrlData: PauseAdCreativeUrlData,
        pauseAd: PauseAd,
        pauseState: PlaybackStates.Paused,
        slotBeacons: Stream.SlotBeacons
    ): PauseAdLoadedCreatives {
        // Inside supervisorScope, a failed download surfaces only at its await. The wrapped
        // exception then leaves the block, which cancels any downloads still running.
        return supervisorScope {
            try {
                // All downloads are started before any await, so the background, product and QR
                // images load concurrently.
                val backgroundImage = async { imageRepository.getCreative(pauseAdCreativeUrlData.backgroundImageUrl) }
                val shoppablePauseAdTasks = pauseAdCreativeUrlData.shoppablePauseAdCreativeUrls?.let {
                    val productImage = async { imageRepository.getCreative(it.productImageUrl) }
                    val productQrCode = async { imageRepository.getCreative(it.productQRCodeUrl) }
                    productImage to productQrCode
                }
                // The background is awaited first, so its failure is reported even if a product
                // image would also fail.
                PauseAdLoadedCreatives(
                    backgroundBitmap = backgroundImage.await(),
                    shoppablePauseAdLoadedCreatives = shoppablePauseAdTasks?.let { (productImageTask, productQrCodeTask) ->
                        PauseAdLoadedCreatives.ShoppablePauseAdLoadedCreatives(
                            productImageBitmap = productImageTask.await(),
                            qrCodeBitmap = productQrCodeTask.await(),
                        )
                    }
                )
            } catch (e: CancellationException) {
                // Cancellation is passed through unchanged so that it is not wrapped as
                // CreativeLoadFailure.
                throw e
            } catch (e: Exception) {
                // Every other load failure is wrapped together with the ad, pause state and
                // beacons, and becomes a result in invoke through toResult.
                throw PauseAdException.CreativeLoadFailure(
                    exception = e,
                    pauseAd = pauseAd,
                    pauseState =  pauseState,
                    slotBeacons = slotBeacons
                )
            }
        }
    }
}

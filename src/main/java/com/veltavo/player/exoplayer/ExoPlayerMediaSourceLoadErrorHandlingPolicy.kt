/*
 * Extends Media3's default load error policy with track exclusion on media container parse errors,
 * CDN fallback signalling, extra retries and a manifest-specific retry delay.
 * getMinimumLoadableRetryCount adds the alternate CDN retry count on top of super's minimum, while
 * getRetryDelayMsFor compares the error count with super's unadjusted minimum, so the added
 * retries come after CDN fallback is requested. CDN fallback state flows through the reader and
 * writer pair: the reader blocks a new request while the alternate CDN is in use, the writer
 * records that one is required, and the listener is told on the main thread. Load task completions
 * are forwarded to the analytics listener.
 */
package com.veltavo.player.exoplayer

import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.datasource.CdnFallbackStateReader
import com.veltavo.player.datasource.CdnFallbackStateWriter
import com.veltavo.player.datasource.RecoverableFailureListener
import com.veltavo.player.errors.PlaybackExceptionErrorClassificationMapper
import com.veltavo.player.errors.recovery.RecoverableFailure
import com.veltavo.player.featureconfig.CdnFallbackConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.ThreadUtils
import java.io.EOFException
import java.io.IOException
import java.net.ProtocolException

internal class ExoPlayerMediaSourceLoadErrorHandlingPolicy(
    private val exoPlayerAnalyticsListener: ExoPlayerAnalyticsListener,
    private val cdnFallbackStateReader: CdnFallbackStateReader,
    private val cdnFallbackStateWriter: CdnFallbackStateWriter,
    private val manifestRetryDelayProvider: ManifestRetryDelayProvider,
    private val cdnFallbackConfig: CdnFallbackConfig = FeatureConfigProvider.cdnFallbackConfig,
    private val recoverableFailureListener: RecoverableFailureListener,
) : DefaultLoadErrorHandlingPolicy() {

    override fun getFallbackSelectionFor(
        fallbackOptions: LoadErrorHandlingPolicy.FallbackOptions,
        loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo
    ): LoadErrorHandlingPolicy.FallbackSelection? {
        // Container parsing errors exclude the track (fallback type 2) for the configured duration;
        // other errors use the default handling.
        return if (loadErrorInfo.exception.isContainerParsingError()) {
            // A null configured duration falls back to 60,000 ms, so the failing track stays
            // excluded for one minute.
            val trackExclusionMs = FeatureConfigProvider.containerParsingFallbackConfig.trackExclusionMs ?: 60_000L
            LoadErrorHandlingPolicy.FallbackSelection(
                2,
                trackExclusionMs
            )
        } else {
            super.getFallbackSelectionFor(
                fallbackOptions,
                loadErrorInfo
            )
        }
    }

    /**
     * With the media segment retry flag on, an EOFException or an exception caused by
     * ProtocolException qualifies; container parse errors always qualify; anything else follows
     * super.
     */
    override fun isEligibleForFallback(exception: IOException): Boolean =
        when {
            FeatureConfigProvider.isMediaSegmentRetryEnabled &&
                    (exception is EOFException || exception.cause is ProtocolException) -> true
            exception.isContainerParsingError() -> true
            else -> super.isEligibleForFallback(exception)
        }

    /**
     * Example: super returns 3 and the config allows 2 alternate CDN retries, so the minimum
     * becomes 5; with the config disabled it stays 3.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        val alternateCdnRetryCount =
            if (cdnFallbackConfig.enabled) cdnFallbackConfig.alternateCdnRetryCount else 0
        return super.getMinimumLoadableRetryCount(dataType) + alternateCdnRetryCount
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val mediaLoadData = loadErrorInfo.mediaLoadData
        val exception = loadErrorInfo.exception
        val errorCount = loadErrorInfo.errorCount

        // Super's count without the alternate CDN addition, so with a minimum of 3 the fallback
        // check fires from the third error onward.
        val minimumLoadableRetryCount = super.getMinimumLoadableRetryCount(mediaLoadData.dataType)

        if (cdnFallbackConfig.enabled && errorCount >= minimumLoadableRetryCount) {
            // Don't issue CDN fallback until the minimum loadable retry count is reached as defined
            // by super.
            if (!cdnFallbackStateReader.isUsingAlternateCdn) {
                // No CDN fallback is issued while the alternate CDN is already in use.
                if (!isErrorExcludedFromCdnFallback(exception, cdnFallbackConfig, mediaLoadData.dataType, mediaLoadData.trackType)) {
                    // The state is written on the calling thread before the listener is notified
                    // on the main thread with a CDN_FALLBACK failure carrying the data and track
                    // types.
                    cdnFallbackStateWriter.notifyCdnFallbackRequired()
                    ThreadUtils.runOnMainThread {
                        recoverableFailureListener.onRecoverableFailure(
                            RecoverableFailure.IoFailure(
                                loadErrorInfo.exception,
                                ErrorRetryType.CDN_FALLBACK,
                                mediaLoadData.dataType,
                                mediaLoadData.trackType
                            )
                        )
                    }
                }
            }
        }
        // The delay is chosen after and independently of the CDN block, so a manifest parse error
        // can both request CDN fallback and get the manifest delay.
        return when {
            FeatureConfigProvider.isManifestParsingRetryEnabled &&
                mediaLoadData.dataType == C.DATA_TYPE_MANIFEST &&
                exception is ParserException -> {
                // With the flag on, a manifest ParserException waits the manifest's minimum update
                // period instead of super's delay.
                getManifestRetryDelayMs()
            }
            else -> super.getRetryDelayMsFor(loadErrorInfo)
        }
    }

    /**
     * Returns the manifest's minimum update period in milliseconds.
     * If null, a default value of 3_000 milliseconds is used.
     */
    private fun getManifestRetryDelayMs(): Long =
        manifestRetryDelayProvider.manifestMinimumUpdatePeriodMs ?: DEFAULT_MANIFEST_RETRY_DELAY_MS

    /**
     * True only with the container parsing flag on and a ParserException whose data type is media;
     * a manifest ParserException or any other IOException gives false.
     */
    private fun IOException.isContainerParsingError(): Boolean =
        FeatureConfigProvider.containerParsingFallbackConfig.enabled &&
                (this as? ParserException)?.dataType == C.DATA_TYPE_MEDIA

    /**
     * Returns true if either the HTTP status code or the mapped numeric error id is on the
     * config's exclusion lists; an exclusion stops the fallback request but not the retry delay
     * computed afterwards.
     */
    private fun isErrorExcludedFromCdnFallback(
        exception: IOException,
        config: CdnFallbackConfig,
        dataType: Int,
        trackType: Int,
    ): Boolean {
        // First do the excluded HTTP status codes check.
        val httpStatusCode = (exception as? HttpDataSource.InvalidResponseCodeException)?.responseCode
        // For exceptions that are not InvalidResponseCodeException the status code passed to
        // contains is null.
        if (config.excludedHttpStatusCodes.contains(httpStatusCode)) {
            return true
        }
        // Then run the exception thru the error mapper to see if it matches an error on the
        // excluded error codes list.
        val errorId =
            PlaybackExceptionErrorClassificationMapper.map(exception, dataType, trackType)?.numeric
        // A null mapper result never counts as excluded.
        return errorId != null && config.excludedErrorCodes.contains(errorId)
    }

    /**
     * Forwards each concluded load task id to the analytics listener.
     */
    override fun onLoadTaskConcluded(loadTaskId: Long) {
        exoPlayerAnalyticsListener.onLoadConcluded(loadTaskId)
    }

    companion object {

        private const val DEFAULT_MANIFEST_RETRY_DELAY_MS = 3_000L
    }
}

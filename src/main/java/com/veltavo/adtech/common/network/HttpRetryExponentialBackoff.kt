package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.Playback

/**
 * Delay before retry number [retryAttempt] (from 0): [base] doubled per attempt, capped at
 * EXPONENTIAL_BACKOFF_MAX_MS.
 */
internal fun httpRetryExponentialBackoff(retryAttempt: Int, base: Playback.Duration): Playback.Duration =
    (base * (1L shl retryAttempt)).coerceAtMost(Playback.Duration(EXPONENTIAL_BACKOFF_MAX_MS))

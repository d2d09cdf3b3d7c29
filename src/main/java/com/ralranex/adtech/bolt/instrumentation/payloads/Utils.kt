/*
 * Helpers that fill payload fields: random error ids, stack traces cut to a fixed length, and VAST
 * ids that fall back to an empty string.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.ralranex.adtech.common.VastAdData
import java.util.UUID

internal fun generateErrorId(): String = UUID.randomUUID().toString()

internal const val ISDK_MESSAGE_CHARACTER_LIMIT = 125
internal const val ISDK_STACK_TRACE_CHARACTER_LIMIT = 3000

/**
 * Keeps the first 3000 characters; shorter traces pass through unchanged.
 */
internal fun formatStackTraceForISdk(stackTrace: String): String = stackTrace.take(ISDK_STACK_TRACE_CHARACTER_LIMIT)
internal fun Throwable.getStackTraceForISdk() = formatStackTraceForISdk(stackTraceToString())
internal fun VastAdData.getIdOrDefault() = id ?: ""
/**
 * The nullable receiver lets callers pass a missing creative and still get an empty string.
 */
internal fun VastAdData.Creative?.getIdOrDefault() = this?.id ?: ""
internal fun VastAdData.Creative?.getAdIdOrDefault() = this?.adId ?: ""

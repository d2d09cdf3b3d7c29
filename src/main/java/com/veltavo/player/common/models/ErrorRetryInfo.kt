/*
 * Pairs a retry type with a retry count that defaults to one.
 */
package com.veltavo.player.common.models

data class ErrorRetryInfo(val retryCount: Int = 1, val retryType: ErrorRetryType)

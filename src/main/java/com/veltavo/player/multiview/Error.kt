/*
 * Carries a failure's error code together with its throwable, message and stack trace.
 */
package com.veltavo.player.multiview

import com.veltavo.player.common.errors.ApiErrorCode

data class Error(
    val code: ApiErrorCode,
    val error: Throwable?,
    val message: String?,
    val stacktrace: String?
)

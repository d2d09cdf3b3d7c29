/*
 * Subclasses DrmKeyRequestInvalidResponseException and adds no state, so
 * DrmLoadErrorHandlingPolicy's type check treats it as recoverable on status 503 or 504.
 */
package com.veltavo.player.drm

import com.veltavo.player.common.models.HTTPErrorContext

class DrmKeyRequestDeviceRevokedException(
    message: String?,
    httpErrorContext: HTTPErrorContext,
    systemId: String?,
    uniqueDeviceId: String?
) : DrmKeyRequestInvalidResponseException(
    message,
    httpErrorContext,
    systemId,
    uniqueDeviceId
)

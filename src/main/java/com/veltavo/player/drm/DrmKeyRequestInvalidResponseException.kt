/*
 * Open so that other errors can subclass it. DrmLoadErrorHandlingPolicy retries instances only
 * when httpErrorContext.statusCode is 503 or 504.
 */
package com.veltavo.player.drm

import com.veltavo.player.common.models.HTTPErrorContext

open class DrmKeyRequestInvalidResponseException(
    message: String?,
    httpErrorContext: HTTPErrorContext,
    systemId: String?,
    uniqueDeviceId: String?
) : DrmRequestException(message, httpErrorContext, systemId, uniqueDeviceId)

/*
 * Extends DrmRequestException directly, so DrmLoadErrorHandlingPolicy does not treat it as
 * recoverable and returns no retry delay for it.
 */
package com.veltavo.player.drm

import com.veltavo.player.common.models.HTTPErrorContext

class DrmKeyRequestInvalidIdentifierException(
    message: String?,
    httpErrorContext: HTTPErrorContext,
    systemId: String?,
    uniqueDeviceId: String?
) : DrmRequestException(message, httpErrorContext, systemId, uniqueDeviceId)

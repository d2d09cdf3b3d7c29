/*
 * Provisioning error that overrides cause with its own parameter, so it reports the underlying
 * error along with the HTTP context and device identifiers.
 */
package com.veltavo.player.drm

import com.veltavo.player.common.models.HTTPErrorContext

class DrmProvisioningException(
    override val cause: Throwable?,
    message: String?,
    httpErrorContext: HTTPErrorContext,
    systemId: String?,
    uniqueDeviceId: String?
) : DrmRequestException(message, httpErrorContext, systemId, uniqueDeviceId)

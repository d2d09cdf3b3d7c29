/*
 * Serializable list of integer error codes under key drm_security_level_fallback_error_codes; if
 * the key is absent, the list is empty.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DrmSecurityLevelFallbackConfig(
    @SerialName("drm_security_level_fallback_error_codes")
    val drmSecurityLevelFallbackErrorCodes: List<Int> = emptyList()
)

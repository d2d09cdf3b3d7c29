package com.veltavo.player.common.utils

/**
 * DRM Error codes
 */
object DrmErrorCodes {
    // No DRM license available
    const val ERROR_DRM_NO_LICENSE = 40001

    // DRM License expired
    const val ERROR_DRM_LICENSE_EXPIRED = 40002

    // Session not opened
    const val ERROR_DRM_SESSION_NOT_OPENED = 40003

    // DRM decrypt unit not initialized.
    const val ERROR_DRM_DECRYPT_UNIT_NOT_INITIALIZED = 40004

    // DRM decrypt failed
    const val ERROR_DRM_DECRYPT = 40005

    // Drm cannot handle
    const val ERROR_DRM_CANNOT_HANDLE = 40006

    // Tamper detected
    const val ERROR_DRM_TAMPER_DETECTED = 40007

    // Not provisioned
    const val ERROR_DRM_NOT_PROVISIONED = 40008

    // Device revoked
    const val ERROR_DRM_DEVICE_REVOKED = 40009

    // Resource busy
    const val ERROR_DRM_RESOURCE_BUSY = 40010

    // Insufficient output protection
    const val ERROR_DRM_INSUFFICIENT_OUTPUT_PROTECTION = 40011

    // Key insufficient security
    const val ERROR_DRM_INSUFFICIENT_SECURITY = 40012

    // Frame too large
    const val ERROR_DRM_FRAME_TOO_LARGE = 40013

    // Resource contention
    const val ERROR_DRM_RESOURCE_CONTENTION = 40014

    // Session lost state
    const val ERROR_DRM_SESSION_LOST_STATE = 40015

    // Invalid state
    const val ERROR_DRM_INVALID_STATE = 40016

    // Certificate malformed
    const val ERROR_DRM_CERTIFICATE_MALFORMED = 40017

    // Certificate missing
    const val ERROR_DRM_CERTIFICATE_MISSING = 40018

    // Libraries related to Crypto error
    const val ERROR_DRM_CRYPTO_LIBRARY = 40019

    // General OEM error
    const val ERROR_DRM_GENERIC_OEM = 40020

    // Generic plugin error
    const val ERROR_DRM_GENERIC_PLUGIN = 40021

    /**
     * From here on the codes have no comment of their own. Each still lines up with the same-named
     * constant in DrmErrors by offset: 40000 + n here pairs with -2000 - n there, e.g.
     * ERROR_DRM_INIT_DATA 40022 and -2022.
     */
    const val ERROR_DRM_INIT_DATA = 40022
    const val ERROR_DRM_KEY_NOT_LOADED = 40023
    const val ERROR_DRM_LICENSE_PARSE = 40024
    const val ERROR_DRM_LICENSE_POLICY = 40025
    const val ERROR_DRM_LICENSE_RELEASE = 40026
    const val ERROR_DRM_LICENSE_REQUEST_REJECTED = 40027
    const val ERROR_DRM_LICENSE_RESTORE = 40028
    const val ERROR_DRM_LICENSE_STATE = 40029
    const val ERROR_DRM_MEDIA_FRAMEWORK = 40030
    const val ERROR_DRM_PROVISIONING_CERTIFICATE = 40031
    const val ERROR_DRM_PROVISIONING_CONFIG = 40032
    const val ERROR_DRM_PROVISIONING_PARSE = 40033
    const val ERROR_DRM_PROVISIONING_REQUEST_REJECTED = 40034
    const val ERROR_DRM_PROVISIONING_RETRY = 40035
    const val ERROR_DRM_SECURE_STOP_RELEASE = 40036
    const val ERROR_DRM_STORAGE_READ = 40037
    const val ERROR_DRM_STORAGE_WRITE = 40038
    const val ERROR_DRM_ZERO_SUBSAMPLES = 40039
    /**
     * 40040 to 40044 have no same-named counterpart in DrmErrors, which ends its numbered codes at
     * -2039 and keeps -2999..-2500 for vendor errors instead.
     */
    const val ERROR_DRM_VENDOR_DEFINED_ERROR = 40040
    const val ERROR_DRM_RESET = 40041
    const val ERROR_DRM_KEY_REQUEST = 40042
    const val ERROR_DRM_UNSUPPORTED = 40043
    /**
     * The next code in this sequence is 40045. ERROR_DRM_UNKNOWN 49999 and the HTTP license code
     * 43000 sit outside it.
     */
    const val ERROR_DRM_LICENSE_RENEWAL_CANCELED = 40044

    // Unknown DRM error
    const val ERROR_DRM_UNKNOWN = 49999

    // HTTP Errors:
    // 4300x range of error codes
    const val ERROR_DRM_HTTP_LICENSE = 43000
}

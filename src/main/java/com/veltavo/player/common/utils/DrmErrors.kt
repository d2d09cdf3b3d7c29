package com.veltavo.player.common.utils

/**
 * DRM Error codes
 */
object DrmErrors {
    /** Base of the DRM error range. */
    private const val DRM_ERROR_BASE = -2000

    /**
     * Equals DRM_ERROR_BASE. The specific codes count down from it, so -2000 - n names the same
     * condition as 40000 + n in DrmErrorCodes for n from 1 to 39. The sign and range tell the two
     * sets apart.
     */
    public const val ERROR_DRM_UNKNOWN = -2000

    /** No license available. */
    public const val ERROR_DRM_NO_LICENSE = -2001

    /** License has expired or its playback duration has elapsed.  */
    public const val ERROR_DRM_LICENSE_EXPIRED = -2002

    /** The session id was not found.  */
    public const val ERROR_DRM_SESSION_NOT_OPENED = -2003

    /** The decrypt unit is not initialized. */
    public const val ERROR_DRM_DECRYPT_UNIT_NOT_INITIALIZED = -2004

    /**
     * Decryption failed. -2005 pairs with DrmErrorCodes.ERROR_DRM_DECRYPT, 40005.
     */
    public const val ERROR_DRM_DECRYPT = -2005

    /** This Cdm cannot handle the container format media content. */
    public const val ERROR_DRM_CANNOT_HANDLE = -2006

    /** Tampering was detected. */
    public const val ERROR_DRM_TAMPER_DETECTED = -2007

    /** No keybox/device key and provisioning is denied or the provisioning service cannot be reached  */
    public const val ERROR_DRM_NOT_PROVISIONED = -2008

    /** Revoked device not allowed to provision  */
    public const val ERROR_DRM_DEVICE_REVOKED = -2009

    /**
     * The resource is temporarily unavailable but might be available again if you re-try after a
     * timeout
     */
    public const val ERROR_DRM_RESOURCE_BUSY = -2010

    /**
     * The output protection mask in the license was more restrictive than that defined in the
     * platform
     */
    public const val ERROR_DRM_INSUFFICIENT_OUTPUT_PROTECTION = -2011

    /** The cipher's key cannot be used with the crypto scheme and stream type. */
    public const val ERROR_DRM_INSUFFICIENT_SECURITY = -2012

    /** The video frame is too large to be decrypted. */
    public const val ERROR_DRM_FRAME_TOO_LARGE = -2013

    /** A simultaneous decryption operation is in progress. */
    public const val ERROR_DRM_RESOURCE_CONTENTION = -2014

    /** The session has lost its state. */
    public const val ERROR_DRM_SESSION_LOST_STATE = -2015

    /** The Cdm is in an invalid state  */
    public const val ERROR_DRM_INVALID_STATE = -2016

    /** The provided service certificate is malformed.  */
    public const val ERROR_DRM_CERTIFICATE_MALFORMED = -2017

    /** A required service certificate has not been set.  */
    public const val ERROR_DRM_CERTIFICATE_MISSING = -2018

    /** A dependent library function has failed. (included OEMCrypto errors)  */
    public const val ERROR_DRM_CRYPTO_LIBRARY = -2019

    /** General OEMCrypto/HAL error  */
    public const val ERROR_DRM_GENERIC_OEM = -2020

    /** General Cdm / plugin error. */
    public const val ERROR_DRM_GENERIC_PLUGIN = -2021

    /** The initialization data found in the stream is not valid for the Cdm.  */
    public const val ERROR_DRM_INIT_DATA = -2022

    /** Key not loaded. */
    public const val ERROR_DRM_KEY_NOT_LOADED = -2023

    /** License parse / enqueue error.  */
    public const val ERROR_DRM_LICENSE_PARSE = -2024

    /** Error converting DRM policies.  */
    public const val ERROR_DRM_LICENSE_POLICY = -2025

    /** The key(s) in the license could not been unloaded from the hardware security device. */
    public const val ERROR_DRM_LICENSE_RELEASE = -2026

    /** The license request was rejected. */
    public const val ERROR_DRM_LICENSE_REQUEST_REJECTED = -2027

    /** Restoring the license failed. */
    public const val ERROR_DRM_LICENSE_RESTORE = -2028

    /** The license is in an invalid state. */
    public const val ERROR_DRM_LICENSE_STATE = -2029

    /** Media framework error. */
    public const val ERROR_DRM_MEDIA_FRAMEWORK = -2030

    /** Provisioning device certificate not found.  */
    public const val ERROR_DRM_PROVISIONING_CERTIFICATE = -2031

    /** Provisioning configuration error.  */
    public const val ERROR_DRM_PROVISIONING_CONFIG = -2032

    /** Provisioning Response parsing error.  */
    public const val ERROR_DRM_PROVISIONING_PARSE = -2033

    /** Provisioning Response rejected.  */
    public const val ERROR_DRM_PROVISIONING_REQUEST_REJECTED = -2034

    /** Provisioning Retry.  */
    public const val ERROR_DRM_PROVISIONING_RETRY = -2035

    /** Secure stop identifier error.  */
    public const val ERROR_DRM_SECURE_STOP_RELEASE = -2036

    /** Read from secure file system failed. */
    public const val ERROR_DRM_STORAGE_READ = -2037

    /** Write to secure file system failed. */
    public const val ERROR_DRM_STORAGE_WRITE = -2038

    /** The subsample information from the container did not contain any sub-samples.  */
    public const val ERROR_DRM_ZERO_SUBSAMPLES = -2039

    // Range of DRM vendor defined errors
    public const val ERROR_DRM_VENDOR_MIN = -2999

    /**
     * Because the values are negative, MIN is numerically the smaller bound. A vendor check must
     * read code >= ERROR_DRM_VENDOR_MIN && code <= ERROR_DRM_VENDOR_MAX, which covers 500 values.
     * Swapping the bounds matches nothing. -2499 to -2040 are unassigned.
     */
    public const val ERROR_DRM_VENDOR_MAX = -2500
}

/*
 * Device and consent flags handed to the PAL facade at bootstrap.
 */
package com.veltavo.adtech.googlepal

data class GooglePalConfig(
    val isAndroidTv: Boolean,
    val isIconSupported: Boolean,
    val requireConsent: Boolean
)

/*
 * Holds whether captions are on and which language code they use.
 */
package com.veltavo.adtech.core.models

data class ClosedCaptionSettings(
    val enabled: Boolean,
    val languageCode: String,
)

/*
 * Carries an ad count label, its accessibility text and an original index.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel.models

data class AdsCounter(
    val adsCount: String = "",
    val accessibilityText: String = "",
    val originalIndex: Int = 0
)

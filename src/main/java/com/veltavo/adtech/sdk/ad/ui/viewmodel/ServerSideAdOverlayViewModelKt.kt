/*
 * Constants for the overlay view model: a playhead update interval in milliseconds, and two ad
 * layout type names.
 */
@file:JvmName("ServerSideAdOverlayViewModelKt")

package com.veltavo.adtech.sdk.ad.ui.viewmodel

private const val PLAYHEAD_UPDATE_FREQUENCY_MS: Long = 250L
const val AD_LAYOUT_TYPE_DEFAULT = "default"
const val AD_LAYOUT_TYPE_DOUBLE_BOX = "doublebox"

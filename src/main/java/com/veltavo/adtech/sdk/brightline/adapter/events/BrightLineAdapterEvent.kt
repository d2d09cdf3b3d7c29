/*
 * Declares a sealed set of adapter events: only Click and Error carry data, and the others are
 * singleton objects.
 */
package com.veltavo.adtech.sdk.brightline.adapter.events

sealed class BrightLineAdapterEvent {
  data class Click(val conversion: String) : BrightLineAdapterEvent()
  /**
   * errorType is optional and defaults to null.
   */
  data class Error(val message: String, val errorType: BrightLineErrorType? = null) : BrightLineAdapterEvent()
  data object AdCompleted : BrightLineAdapterEvent()
  data object AdSelectorOpened : BrightLineAdapterEvent()
  data object AdMicrositeOpened : BrightLineAdapterEvent()
  data object AdMicrositeClosed : BrightLineAdapterEvent()
}

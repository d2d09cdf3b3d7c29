/*
 * Lists the error categories that an adapter Error event can carry in its errorType field.
 */
package com.veltavo.adtech.sdk.brightline.adapter.events

/**
 * Different types of BrightLine errors.
 */
enum class BrightLineErrorType {
  BRIGHTLINE_SDK_LOAD_ERROR,
  BRIGHTLINE_MANIFEST_UNAVAILABLE_ERROR,
  BRIGHTLINE_AD_UNAVAILABLE_ERROR,
  BRIGHTLINE_WEBVIEW_ERROR,
  BRIGHTLINE_AD_LOAD_TIME_ERROR,
}

/*
 * apiFramework values that the ad event stream treats as BrightLine companions.
 */
package com.veltavo.adtech.sdk.brightline.observables

internal enum class BrightLineAdProvider(val value: String) {
    BRIGHT_LINE(value = "brightline"),
    BRIGHT_LINE_SELECTOR(value = "brightline_selector")
}

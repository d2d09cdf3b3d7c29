/*
 * Internal string keys for Brightline companion entries, selector and plain.
 */
package com.veltavo.adtech.core.models

internal object AdCompanionKeys {
    internal const val BRIGHTLINE_SELECTOR = "brightline_selector"
    internal const val BRIGHTLINE = "brightline"
}

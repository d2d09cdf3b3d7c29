/*
 * Maps each PageType to its lowercase label, with UNSET giving an empty string.
 */
package com.veltavo.mediamelon.config

private fun PageType.toMediaMelon(): kotlin.String {
    return when(this) {
        PageType.UNSET -> ""
        PageType.FULLSCREEN -> "fullscreen"
        PageType.EMBEDDED -> "embedded"
    }
}

/*
 * Shared constants: a placeholder string for missing values, the key for the name label, and
 * zero-padding widths and character.
 */
package com.veltavo.adtech.sdk.comscore.domain.models

internal object ComscoreConst {
    const val NULL = "*null"
    const val LABEL_NAME = "name"
    const val PADDING_EPISODE = 3
    const val PADDING_SEASON = 2
    const val PADDING_CHAR = '0'
}

/*
 * Shared Comscore label key, null placeholder, and zero-padding widths for season and episode
 * numbers.
 */
package com.veltavo.adtech.comscore.domain.models

object ComscoreConst {
    const val LABEL_NAME: String = "name"
    const val NULL: String = "*null"
    const val PADDING_SEASON: Int = 2
    const val PADDING_EPISODE: Int = 3
    const val PADDING_CHAR: Char = '0'
}

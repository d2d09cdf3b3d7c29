/*
 * Holds a single compile-time String constant used as an icon key.
 */
package com.ralranex.gmss.models

object IconKey {
    const val GOOGLE_ICONS_KEY: String = "VAST"
}

/*
 * Fixed default icon dimensions, stored as Double width and height constants.
 */
package com.ralranex.gmss.models

object IconDefaultSize {
    const val ICON_WIDTH: Double = 206.0
    const val ICON_HEIGHT: Double = 64.0
}

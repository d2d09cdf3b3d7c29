/*
 * Pairs an integer width and height, compared by value as a data class.
 */
package com.veltavo.mux.model

data class VideoSize(val width: Int, val height: Int)

/*
 * Wraps a playback identifier in a value type compared by content.
 */
package com.veltavo.adtech.ssaibeaconing.utils.datamodel

data class Playback(val playbackId: String)

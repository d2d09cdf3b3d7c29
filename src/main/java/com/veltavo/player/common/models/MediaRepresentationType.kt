/*
 * Names the media representation kinds: DASH, HLS, DASH_DOWNLOAD and OTHER.
 */
package com.veltavo.player.common.models

enum class MediaRepresentationType {
    DASH,
    HLS,
    DASH_DOWNLOAD,
    OTHER
}

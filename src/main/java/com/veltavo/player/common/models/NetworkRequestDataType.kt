/*
 * Names the kinds of data a network request can carry, OTHER included.
 */
package com.veltavo.player.common.models

enum class NetworkRequestDataType {
    MANIFEST,
    MEDIA,
    DRM,
    MEDIA_INITIALIZATION,
    OTHER
}

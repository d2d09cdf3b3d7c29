/*
 * Forwards DVR and stream-info queries to the item's playable, and stream info is null when there
 * is no playable.
 */
@file:JvmName("MediaItemKt")

package com.veltavo.player.common.models

val MediaItem.isDVREnabled: Boolean
    get() = playable.isDVREnabled()

fun MediaItem.getStreamInfo(streamInfoType: StreamInfo.Type): StreamInfo? {
    return playable?.getStreamInfo(streamInfoType)
}

package com.veltavo.player.cast.receiver

/**
 * Which part of the remote media client's state changed; one object per client callback.
 */
internal sealed class RemotePlayerStatus {
    object StatusUpdated : RemotePlayerStatus()
    object MetadataUpdated : RemotePlayerStatus()
    object QueueStatusUpdated : RemotePlayerStatus()
    object PreloadStatusUpdated : RemotePlayerStatus()
    object SendingRemoteMediaRequest : RemotePlayerStatus()
    object AdBreakStatusUpdated : RemotePlayerStatus()
}

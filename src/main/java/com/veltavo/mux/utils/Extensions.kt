/*
 * Extension setters that store playback attributes in CustomQueryData, each under its own fixed
 * key from c1 to c12. Every value is written as a string, and only the resiliency version can be
 * skipped.
 */
package com.veltavo.mux.utils

import zm.CustomData as CustomQueryData

fun CustomQueryData.setAdStrategy(adStrategy: String) {
    put("c4", adStrategy)
}

fun CustomQueryData.setAudioCodec(audioCodec: String) {
    put("c7", audioCodec)
}

fun CustomQueryData.setContentPlaylistId(contentPlaylistId: String) {
    put("c10", contentPlaylistId)
}

fun CustomQueryData.setDrmEnabledFlag(isDrmEnabled: Boolean) {
    // The flag is stored as the text "true" or "false".
    put("c3", isDrmEnabled.toString())
}

fun CustomQueryData.setExperimentStrategy(experimentStrategy: String) {
    put("c5", experimentStrategy)
}

fun CustomQueryData.setResiliencyConfigVersion(resiliencyConfigVersion: String?) {
    // do nothing if resiliencyConfigVersion is not present.
    resiliencyConfigVersion?.let {
        put("c2", it)
    }
}

fun CustomQueryData.setSelectedStream(selectedStream: String) {
    put("c1", selectedStream)
}

fun CustomQueryData.setVideoCodec(videoCodec: String) {
    put("c6", videoCodec)
}

fun CustomQueryData.setPlayerIndex(playerIndex: String) {
    put("c9", playerIndex)
}

fun CustomQueryData.setVideoDynamicRange(videoDynamicRange: String) {
    put("c8", videoDynamicRange)
}

fun CustomQueryData.setPlaybackTrigger(playbackTrigger: String) {
    put("c12", playbackTrigger)
}

/*
 * Progress of one prefetch level: started, finished with a playable, or failed.
 */
package com.veltavo.player.preload

enum class PreloadStatus {
    INITIATED, COMPLETED, FAILED
}

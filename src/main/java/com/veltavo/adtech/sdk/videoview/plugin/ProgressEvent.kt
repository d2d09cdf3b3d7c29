/*
 * Pairs a content position with its matching stream position for one progress update.
 */
package com.veltavo.adtech.sdk.videoview.plugin

import com.ralranex.adtech.common.Position

internal data class ProgressEvent(
    val contentPosition: Position,
    val streamPosition: Position,
)

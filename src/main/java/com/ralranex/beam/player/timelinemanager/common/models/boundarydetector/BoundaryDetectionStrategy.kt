/*
 * Enumerates boundary detection strategies; the only defined value is playhead based.
 */
package com.ralranex.beam.player.timelinemanager.common.models.boundarydetector

enum class BoundaryDetectionStrategy {
    PLAYHEAD_BASED
}

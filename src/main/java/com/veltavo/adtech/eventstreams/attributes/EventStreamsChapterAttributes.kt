/*
 * Carries a chapter's duration and index for chapter event payloads.
 */
package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Playback

interface EventStreamsChapterAttributes {
    val chapterDuration: Playback.Duration
    val chapterIndex: Int
}

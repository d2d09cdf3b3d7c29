/*
 * Exposes the current chapter and its index; ChapterEvent extends it.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.Chapter

interface ChapterState {
    val chapter: Chapter
    val chapterIndex: Int
}

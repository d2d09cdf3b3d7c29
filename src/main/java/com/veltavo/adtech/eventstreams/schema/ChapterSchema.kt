/*
 * Describes a chapter event for the event streams, with common and chapter attributes. Unlike an
 * ad break, a chapter can also be reported as skipped.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.EventStreamsAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsChapterAttributes

interface ChapterSchema :
    EventStreamsAttributes,
    EventStreamsChapterAttributes {

    val action: Action

    enum class Action(val type: String) {
        START("start"),
        COMPLETE("complete"),
        SKIP("skip")
    }
}

/*
 * Extends interaction attributes with a template id and an optional clicked element.
 */
package com.veltavo.adtech.eventstreams.attributes

interface EventStreamsInteractionClickAttributes : EventStreamsInteractionAttributes {

    val templateId: String
    val element: String?
}

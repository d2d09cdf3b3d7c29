/*
 * A click-to-contact analytics payload for the learn-more link. Only targetUri varies between
 * instances, and every other field copies a constant from the companion object. Because targetUri
 * is the only constructor property, the generated equals and hashCode compare targetUri alone.
 */
package com.veltavo.adtech.sdk.ad.ui.eventstreams

import com.veltavo.adtech.eventstreams.schema.AdClickToContactSchema

data class LearnMoreAdClickToContactSchemaImpl(override val targetUri: String?) : AdClickToContactSchema {
    override val locationPosition: Int = LOCATION_POSITION
    override val personalized: Boolean = PERSONALIZED
    override val templateId: String = TEMPLATE_ID
    override val contentType: String = CONTENT_TYPE
    override val element: String = ELEMENT
    override val targetText: String = TARGET_TEXT
    override val screenName: String = SCREEN_NAME
    override val screenUri: String = SCREEN_URI
    override val location: String = LOCATION


    /**
     * These are public const vals, so they can be read without an instance.
     */
    companion object {
        const val CONTENT_TYPE = "ad"
        const val ELEMENT = "ad-link"
        const val TEMPLATE_ID = ""
        const val TARGET_TEXT = "learn_more"
        const val SCREEN_NAME = "videoplayer"
        const val SCREEN_URI = "videoplayer"
        const val LOCATION_POSITION = 0
        const val LOCATION = "videoplayer||"
        const val PERSONALIZED = false
    }
}

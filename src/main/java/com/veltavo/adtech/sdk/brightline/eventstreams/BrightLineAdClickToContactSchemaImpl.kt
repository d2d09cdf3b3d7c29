/*
 * Builds a click-to-contact analytics record in which only targetUri and templateId vary per
 * click, while every other field is fixed by companion constants.
 */
package com.veltavo.adtech.sdk.brightline.eventstreams

import com.veltavo.adtech.eventstreams.schema.AdClickToContactSchema

data class BrightLineAdClickToContactSchemaImpl(
  override val targetUri: String,
  override val templateId: String,
) : AdClickToContactSchema {
  /**
   * These body properties sit outside the constructor, so data-class equality, hashing and
   * toString use only targetUri and templateId.
   */
  override val contentType = CONTENT_TYPE
  override val element = ELEMENT
  override val targetText = TARGET_TEXT
  override val screenName = SCREEN_NAME
  override val screenUri = SCREEN_URI
  override val location = LOCATION
  override val locationPosition = LOCATION_POSITION
  override val personalized = PERSONALIZED

  companion object {
    const val CONTENT_TYPE = "ad"
    const val ELEMENT = "ad-link"
    const val TARGET_TEXT = "brightline_contacts"
    const val SCREEN_NAME = "videoplayer"
    const val SCREEN_URI = SCREEN_NAME
    /**
     * Expands to "videoplayer||", the screen name followed by two empty pipe-separated slots.
     */
    const val LOCATION = "$SCREEN_NAME||"
    const val LOCATION_POSITION = 0
    const val PERSONALIZED = false
  }
}

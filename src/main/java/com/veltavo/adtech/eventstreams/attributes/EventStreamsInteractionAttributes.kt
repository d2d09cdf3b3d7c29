/*
 * Describes where a user interaction happened: screen, location and position, plus optional
 * content, target and personalization details.
 */
package com.veltavo.adtech.eventstreams.attributes

interface EventStreamsInteractionAttributes {

    val contentType: String?
    val location: String
    val locationPosition: Int
    val personalized: Boolean?
    val screenName: String
    val screenUri: String
    val targetText: String?
    val targetUri: String?
}

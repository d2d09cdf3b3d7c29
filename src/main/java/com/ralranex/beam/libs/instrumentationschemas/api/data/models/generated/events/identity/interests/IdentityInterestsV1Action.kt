/*
 * Lists the interest actions an event can report; each constant's SerialName and value carry the
 * same string, so the JSON output and the value property match.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentityInterestsV1Action(val value: String) {
    @SerialName("CONTINUE_WATCHING_REMOVE")
    CONTINUE_WATCHING_REMOVE("CONTINUE_WATCHING_REMOVE"),

    @SerialName("INTERESTS_UPDATE")
    INTERESTS_UPDATE("INTERESTS_UPDATE"),

    @SerialName("MYLIST_ADD")
    MYLIST_ADD("MYLIST_ADD"),

    @SerialName("MYLIST_REMOVE")
    MYLIST_REMOVE("MYLIST_REMOVE")
}

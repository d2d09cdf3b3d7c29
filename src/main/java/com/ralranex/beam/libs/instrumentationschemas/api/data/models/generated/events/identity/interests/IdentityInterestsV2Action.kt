/*
 * Actions that a V2 interests event can report. Each constant's value equals its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityInterestsV2Action(val value: String) {
    /**
     * kotlinx encodes enum constants by name by default, so the JSON text matches value here.
     */
    CONTINUE_WATCHING_REMOVE("CONTINUE_WATCHING_REMOVE"),
    INTERESTS_UPDATE("INTERESTS_UPDATE"),
    MYLIST_ADD("MYLIST_ADD"),
    MYLIST_REMOVE("MYLIST_REMOVE"),
    BRAND_ADD("BRAND_ADD"),
    GENRE_ADD("GENRE_ADD");
}

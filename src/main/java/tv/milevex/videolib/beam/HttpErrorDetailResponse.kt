/*
 * Serializable model of one error entry, with four string fields.
 */
package tv.milevex.videolib.beam

import kotlinx.serialization.Serializable

@Serializable
class HttpErrorDetailResponse constructor(
    val id: String,
    val code: String,
    val detail: String,
    val status: String
)

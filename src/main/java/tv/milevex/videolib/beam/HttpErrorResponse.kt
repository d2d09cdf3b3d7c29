/*
 * Serializable error body with an optional array of error details, null when absent.
 */
package tv.milevex.videolib.beam

import kotlinx.serialization.Serializable

@Serializable
class HttpErrorResponse constructor(
    val errors: Array<HttpErrorDetailResponse>? = null
)

/*
 * Supplies a token fixed at construction, and resetting it does nothing.
 */
package tv.milevex.videolib.beam

class GIAuthorizationTokenProvider(
    val authToken: String
) : AuthorizationTokenProvider {
    override fun getToken(): String = authToken

    override suspend fun resetToken() = Unit
}

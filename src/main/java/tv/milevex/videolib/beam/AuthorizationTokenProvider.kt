/*
 * Contract for reading a token synchronously and resetting it from a coroutine.
 */
package tv.milevex.videolib.beam

interface AuthorizationTokenProvider {
    fun getToken(): String

    suspend fun resetToken()
}

/*
 * Sends a watermark session or heartbeat request as a one-field JSON POST through the player's
 * HTTP delegate, then decrypts one response header into a WatermarkServiceDecryptedResponse.
 * performRequest builds the body and runs the POST inside an Rx Single. It maps the response
 * through decryptResponse, which uses decryptStatusResponseToken for AES/CBC with the request's
 * hex session key. Statuses 500–509, 408 and 429 get exponential-backoff retries, and all other
 * errors get none.
 */
package com.ralranex.player.overlay.beam.watermark.service

import android.os.Build
import android.util.Base64

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.delegates.PlayerHttpDelegate
import com.veltavo.player.utils.log.PLogger
import com.ralranex.beam.network.error.NetworkResponseException
import com.ralranex.beam.network.request.RequestPolicy
import com.ralranex.beam.network.retry.RetryConfiguration
import com.ralranex.beam.network.retry.RetryDelayStrategy

import io.reactivex.rxjava3.core.Single

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The coroutine context only decides where the POST runs, and defaults to the IO dispatcher.
 */
internal class WatermarkService(
    private val httpDelegateCoroutineContext: CoroutineContext = Dispatchers.IO
) {

    /**
     * Construction throws IllegalStateException unless PlayerGlobalScope already holds a
     * PlayerHttpDelegate, so create this service only after the delegate is set.
     */
    private val httpDelegate = PlayerGlobalScope.getHttpDelegate() as? PlayerHttpDelegate
        ?: error("Set the httpDelegate in PlayerGlobalScope")
    /**
     * Extra fields in the decrypted JSON are skipped instead of failing the decoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * java.util.Base64 exists only from API 26 (Android O), so older devices fall back to
     * android.util.Base64.
     */
    fun isLowerThanAndroidO() = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
    /**
     * Input shorter than 32 characters fails in substring, non-hex characters fail in toInt, and a
     * wrong key or corrupted ciphertext fails in doFinal; each failure propagates to
     * decryptResponse.
     */
    private fun decryptStatusResponseToken(
        encryptedStatusResponse: String,
        sessionKey: String
    ): String {
        // The leading hex characters carry the IV, the rest is the Base64 ciphertext.
        val tokenValueEncrypted = encryptedStatusResponse.substring(0, ENCRYPTED_TOKEN_LENGTH)
        val wmsInfoEncrypted = encryptedStatusResponse.substring(ENCRYPTED_TOKEN_LENGTH)

        // Each pair of hex digits becomes one byte: "ff" parses to 255 and toByte wraps it to -1.
        // So the 32-digit prefix yields the 16-byte IV that CBC needs, and the session key must
        // give 16, 24 or 32 bytes for AES.
        val decodedKey =
            sessionKey.chunked(CHUNK_SIZE).map { it.toInt(radix = RADIX_HEX).toByte() }.toByteArray()
        val decodedToken = tokenValueEncrypted.chunked(CHUNK_SIZE)
            .map { it.toInt(radix = RADIX_HEX).toByte() }.toByteArray()

        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(decodedKey, SECRET_KEY_ALGORITHM),
            IvParameterSpec(decodedToken)
        )


        val decodedBytes = if (isLowerThanAndroidO()) {
            cipher.doFinal(Base64.decode(wmsInfoEncrypted, Base64.DEFAULT))
        } else {
            cipher.doFinal(java.util.Base64.getDecoder().decode(wmsInfoEncrypted))
        }

        return String(decodedBytes, Charsets.UTF_8)
    }

    /**
     * Returns null for errors not worth retrying, which performRequest replaces with NO_RETRY;
     * otherwise it allows 3 retries with backoff base 2.0, capped at 8000 ms and without random
     * jitter.
     */
    internal fun getRetryConfiguration(error: Throwable): RetryConfiguration? {
        return if (isRecoverableHttpError(error)) {
            RetryConfiguration(
                maxRetries = RESILIENCY_CONFIG_RETRY_COUNT,
                delayStrategy = RetryDelayStrategy.ExponentialBackoff(
                    base = RESILIENCY_CONFIG_BASE,
                    delayRandomizationMillis = RESILIENCY_CONFIG_DELAY_RANDOMIZATION_MS,
                    maxDelayMillis = RESILIENCY_CONFIG_MAX_DELAY_MS
                )
            )
        } else {
            null
        }
    }

    /**
     * Only a NetworkResponseException carries a status, and any other throwable counts as not
     * recoverable. For example, 503 or 429 is retried, while 404 or 510 is not.
     */
    private fun isRecoverableHttpError(error: Throwable): Boolean {
        val responseError = error as? NetworkResponseException
        return responseError?.let { response ->
            response.status in 500..509 || response.status in setOf(408, 429)
        } ?: false
    }

    /**
     * Produces a single-field object; for example, key "k" and value "v" give {"k":"v"}.
     */
    private fun buildRequestJson(valueType: String, valueData: String): String {
        return buildJsonObject {
            put(valueType, valueData)
        }.toString()
    }

    /**
     * The returned Single is cold, so nothing is sent until it is subscribed. Both request kinds
     * post to heartbeatUrl and decrypt with sessionKey, and only the body key differs.
     */
    fun performRequest(watermarkServiceRequestData: WatermarkServiceRequestData): Single<WatermarkServiceDecryptedResponse> {
        val requestJson = when (watermarkServiceRequestData) {
            is WatermarkServiceRequestData.SessionInitiationData ->
                buildRequestJson(ACCESS_TOKEN_KEY, watermarkServiceRequestData.accessToken)
            is WatermarkServiceRequestData.HeartbeatRequestData ->
                buildRequestJson(SESSION_TOKEN_KEY, watermarkServiceRequestData.sessionToken)
        }

        // A failure surfaced by getOrThrow ends the Single with that error and skips decryption.
        return rxSingle(httpDelegateCoroutineContext) {
            httpDelegate.sendHttpPost(
                url = watermarkServiceRequestData.heartbeatUrl,
                body = requestJson,
                headers = null,
                options = PlayerHttpDelegate.RequestOptions(
                    setOf(RequestPolicy.EXTERNAL)
                ) { _, error -> getRetryConfiguration(error) ?: NO_RETRY }
            ).getOrThrow()
        }
            .map { response ->
                decryptResponse(
                    watermarkServiceRequestData.sessionKey,
                    response.headers?.get(RESPONSE_HEADER_KEY)
                )
            }
    }

    private fun decryptResponse(
        sessionKey: String,
        encryptedResponse: String?
    ): WatermarkServiceDecryptedResponse {
        return try {
            // A missing header is logged here and again in the catch below before the exception
            // reaches the Single.
            if (encryptedResponse == null) {
                PLogger.e(
                    TAG,
                    "Watermark encrypted response is missing thus watermark will not be displayed."
                )
                error("Watermark encrypted response is missing")
            }

            json.decodeFromString(
                deserializer = WatermarkServiceDecryptedResponse.serializer(),
                string = decryptStatusResponseToken(encryptedResponse, sessionKey)
            )
        } catch (ex: Exception) {
            // Rethrowing keeps the failure in the Single's error channel, and the log only records
            // it.
            PLogger.e(TAG, "Failed to decrypt response: $ex")
            throw ex
        }
    }

    companion object {
        /** What the network client is given for an error that is not retried. */
        private val NO_RETRY = RetryConfiguration(maxRetries = 0, delayStrategy = RetryDelayStrategy.Static(0L))
        private const val TAG = "WatermarkService"
        private const val ACCESS_TOKEN_KEY = "a"
        private const val SESSION_TOKEN_KEY = "s"
        private const val ENCRYPTED_TOKEN_LENGTH = 32
        private const val RESPONSE_HEADER_KEY = "response"
        private const val RESILIENCY_CONFIG_RETRY_COUNT: Int = 3
        private const val RESILIENCY_CONFIG_BASE: Double = 2.0
        private const val RESILIENCY_CONFIG_DELAY_RANDOMIZATION_MS: Long = 0L
        private const val RESILIENCY_CONFIG_MAX_DELAY_MS: Long = 8000
        private const val CHUNK_SIZE = 2
        private const val SECRET_KEY_ALGORITHM = "AES"
        private const val CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val RADIX_HEX = 16
    }
}

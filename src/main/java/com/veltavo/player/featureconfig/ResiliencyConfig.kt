/*
 * Holds resiliency settings decoded from JSON and looks up error-handling configs in them on
 * demand. Each lookup picks the pir or timedMetadata map by ConfigType, then decodes the entry
 * under a key into an ErrorResiliencyConfig. The key is an exact HTTP status, its class base (400
 * or 500), "timeout" or "default". Engine entries decode into CDN fallback and general reload
 * configs. Each failed decode is logged and yields null instead of throwing.
 */
package com.veltavo.player.featureconfig

import com.veltavo.player.utils.log.PLogger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

@Serializable
data class ResiliencyConfig(
    @SerialName("drm_license")
    val drmLicense: JsonObject? = null,
    val engine: JsonObject? = null,
    @SerialName("pir")
    val pirConfigMap: Map<String, JsonElement>? = null,
    val version: String? = null,
    val timedMetadata: Map<String, JsonElement>? = null
) {
    companion object {
        private const val LOG_TAG = "ResiliencyConfig"
        private const val CLIENT_ERROR_HTTP_STATUS_FROM = 400
        private const val CLIENT_ERROR_HTTP_STATUS_UNTIL = 499
        private const val SERVER_ERROR_HTTP_STATUS_FROM = 500
        private const val SERVER_ERROR_HTTP_STATUS_UNTIL = 599
    }

    fun getTimeoutErrorResiliencyConfig(configType: ConfigType): ErrorResiliencyConfig? =
        getResiliencyConfigForKey(configType, "timeout")
            ?: getDefaultResiliencyConfig(configType)

    /**
     * Lookup order is the exact status, then the class base, then "default". For example, 503 with
     * no "503" entry tries "500" and then "default".
     */
    fun getResiliencyConfigForHttpStatus(
        statusCode: Int,
        configType: ConfigType
    ): ErrorResiliencyConfig? = getResiliencyConfigForHttpStatus(
        getMapForConfigType(configType),
        statusCode
    ) ?: getDefaultResiliencyConfig(configType)

    /**
     * Returns null both when engine has no such key and when decoding fails.
     */
    fun getCdnFallbackConfig(): CdnFallbackConfig? = runCatching {
        engine?.get("recovery_cdn_fallback")?.let { Json.Default.decodeFromJsonElement<CdnFallbackConfig>(it) }
    }.onFailure {
        PLogger.e(LOG_TAG, "Unable to deserialize recovery_cdn_fallback due to ${it.cause}")
    }.getOrNull()

    fun getGeneralReloadConfig(): GeneralReloadConfig? = runCatching {
        engine?.get("recovery_general_reload")?.let { Json.Default.decodeFromJsonElement<GeneralReloadConfig>(it) }
    }.onFailure {
        PLogger.e(LOG_TAG, "Unable to deserialize recovery_general_reload due to ${it.cause}")
    }.getOrNull()

    fun getRequestTimeout(configType: ConfigType): Long? =
        getMapForConfigType(configType)?.let {
            getRequestTimeout(it)
        }

    private fun getResiliencyConfigForKey(
        configType: ConfigType,
        key: String
    ): ErrorResiliencyConfig? =
        getMapForConfigType(configType)?.let {
            getResiliencyConfigForKey(
                it,
                key
            )
        }

    /**
     * A null map here makes every lookup that depends on it return null.
     */
    private fun getMapForConfigType(configType: ConfigType) =
        when (configType) {
            ConfigType.PIR -> pirConfigMap
            ConfigType.TIMED_METADATA -> timedMetadata
        }

    fun getDefaultResiliencyConfig(configType: ConfigType): ErrorResiliencyConfig? =
        getResiliencyConfigForKey(configType, "default")

    /**
     * longOrNull gives null for a non-numeric primitive. jsonPrimitive throws for an object or
     * array, and that exception is caught and logged here.
     */
    private fun getRequestTimeout(map: Map<String, JsonElement>?): Long? = runCatching {
        map?.get("requestTimeoutMs")
            ?.let { it.jsonPrimitive.longOrNull }
    }.onFailure {
        PLogger.e(LOG_TAG, "Unable to obtain requestTimeoutMs due to ${it.cause}")
    }.getOrNull()

    private fun getResiliencyConfigForHttpStatus(
        map: Map<String, JsonElement>?,
        statusCode: Int
    ): ErrorResiliencyConfig? {
        val key = "$statusCode"
        // Without an exact entry, fall back to the generic 400 or 500 entry of the status class
        return getResiliencyConfigForKey(map, key)
            ?: when {
                // For 400 or 500, the exact key already equals the class base, so a second lookup
                // would only repeat it. Returning null lets the public caller fall back to
                // "default".
                statusCode == CLIENT_ERROR_HTTP_STATUS_FROM || statusCode == SERVER_ERROR_HTTP_STATUS_FROM -> null
                isClientError(statusCode) -> getResiliencyConfigForKey(
                    map,
                    "$CLIENT_ERROR_HTTP_STATUS_FROM"
                )
                isServerError(statusCode) -> getResiliencyConfigForKey(
                    map,
                    "$SERVER_ERROR_HTTP_STATUS_FROM"
                )
                else -> null
            }
    }

    private fun getResiliencyConfigForKey(
        map: Map<String, JsonElement>?,
        key: String
    ) = decodeErrorResiliencyConfigFromJsonElement(map?.get(key))

    private fun decodeErrorResiliencyConfigFromJsonElement(
        element: JsonElement?
    ) = element?.let {
        runCatching {
            // The target type is nullable, so a JSON null decodes to null rather than failing.
            Json.Default.decodeFromJsonElement<ErrorResiliencyConfig?>(it)
        }.onFailure {
            PLogger.e(LOG_TAG, "Unable to deserialize JsonElement due to ${it.cause}")
        }.getOrNull()
    }

    /**
     * Both ranges are inclusive, so 499 counts as a client error, while 399 and 600 match neither
     * range.
     */
    private fun isClientError(statusCode: Int) =
        statusCode in CLIENT_ERROR_HTTP_STATUS_FROM..CLIENT_ERROR_HTTP_STATUS_UNTIL

    private fun isServerError(statusCode: Int) =
        statusCode in SERVER_ERROR_HTTP_STATUS_FROM..SERVER_ERROR_HTTP_STATUS_UNTIL
}

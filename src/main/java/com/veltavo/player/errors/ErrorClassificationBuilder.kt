/*
 * Builds an ErrorClassification, a numeric code plus a string path, from a queue of player
 * components and an error type. Each build step removes the head of the component deque and adds
 * that level's numeric share. It then hands off to the next level, from PIR or ENGINE at the top
 * down through HTTP_REQUEST or HTTP_RESPONSE. Because build consumes the components, one instance
 * yields one result. Every path first checks the feature config: classification must be enabled,
 * and the final numeric must not be in the disabled list.
 */
package com.veltavo.player.errors

import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.log.PLogger

/**
 * Builder for the [ErrorClassification] object.
 * This class is stateful; components are consumed while building, so reuse of this object without constructing a
 * new instance can lead to undefined behavior.
 * Use the `addComponent` function to define error components, adding them from the top-level component down.
 * Use `setErrorType` to provide additional details when possible.
 * Call the `build` function to construct & return the error classification.
 */
class ErrorClassificationBuilder {

    /**
     * Components of the player in which an error can occur, used to differentiate the object that failed.
     */
    enum class ErrorComponent {
        /**
         * Only PIR and ENGINE are accepted as the first component by build. The other values are
         * valid only at lower levels, and each appears in the string as its lowercase name with
         * underscores turned into dots.
         */
        PIR,
        ENGINE,
        MANIFEST,
        TRACK,
        DRM,
        LICENSE,
        PROVISION,
        AUDIO,
        VIDEO,
        TEXT,
        IMAGE,
        METADATA,
        HTTP_REQUEST,
        HTTP_RESPONSE,
        UNKNOWN
    }

    /**
     * Subtypes of errors that can occur.
     */
    enum class ErrorType {
        /**
         * Request-only values get a numeric only under HTTP_REQUEST, and response values only
         * under HTTP_RESPONSE. UNKNOWN gets 999 under both. A value used at the wrong level falls
         * back to the numeric passed to setErrorType(Int, String).
         */
        HTTP_REQUEST_TIMED_OUT,
        HTTP_REQUEST_CONNECTION_FAILURE,
        HTTP_REQUEST_SOCKET_FAILURE,
        HTTP_REQUEST_PROTOCOL_FAILURE,
        HTTP_REQUEST_DNS_FAILURE,
        HTTP_REQUEST_SSL_FAILURE,
        HTTP_REQUEST_MALFORMED_URL,
        HTTP_REQUEST_ROUTING_FAILURE,
        HTTP_RESPONSE_TIMED_OUT,
        HTTP_RESPONSE_CONTENT_LENGTH_MISMATCH,
        HTTP_RESPONSE_INVALID_STATUS,
        DRM_RESPONSE_INVALID_SYSTEM_ID,
        HTTP_RESPONSE_INVALID_CONTENT_TYPE,
        DRM_LICENSE_DEVICE_REVOKED,
        UNKNOWN,
    }

    /**
     * The sentinel builders here skip the component queue entirely. They read the feature config
     * on every call, so a config change takes effect on the next call.
     */
    companion object {

        // Sentinel Error Classifications
        // Builds the fixed classification for a lost network connection.
        fun buildConnectivityLost(): ErrorClassification? {
            // Returns null when classification is disabled or when 9000000 is listed as disabled.
            // The `!= true` comparison treats a null disabled list as nothing disabled.
            val playerConfigErrorClassification = FeatureConfigProvider.playerConfigErrorClassification
            return if (playerConfigErrorClassification.classificationEnabled &&
                playerConfigErrorClassification.disabledClassifications?.contains(9000000) != true
            ) {
                ErrorClassification(9000000, "general:network::connectivity.lost")
            } else {
                null
            }
        }

        // Builds a classification for a PIR service response error from the given numeric and error type.
        fun buildPIRServiceResponse(
            numeric: Int,
            serviceErrorType: String
        ): ErrorClassification? {
            val playerConfigErrorClassification = FeatureConfigProvider.playerConfigErrorClassification
            return if (playerConfigErrorClassification.classificationEnabled &&
                playerConfigErrorClassification.disabledClassifications?.contains(numeric) != true
            ) {
                // The numeric is used as given, with no component offset. For example, 1234 and
                // "x" yield 1234 with "pir:service.response::x".
                ErrorClassification(numeric, "pir:service.response::$serviceErrorType")
            } else {
                null
            }
        }

        /**
         * Both timed-out values map to "timed.out". The preceding http.request or http.response
         * segment tells them apart. The when is exhaustive, so a new ErrorType needs a branch
         * here.
         */
        private fun toClassificationString(errorType: ErrorType) =
            when (errorType) {
                ErrorType.HTTP_REQUEST_TIMED_OUT -> "timed.out"
                ErrorType.HTTP_REQUEST_CONNECTION_FAILURE -> "connection.failure"
                ErrorType.HTTP_REQUEST_SOCKET_FAILURE -> "socket.failure"
                ErrorType.HTTP_REQUEST_PROTOCOL_FAILURE -> "protocol.failure"
                ErrorType.HTTP_REQUEST_DNS_FAILURE -> "dns.failure"
                ErrorType.HTTP_REQUEST_SSL_FAILURE -> "ssl.failure"
                ErrorType.HTTP_REQUEST_MALFORMED_URL -> "malformed.url"
                ErrorType.HTTP_REQUEST_ROUTING_FAILURE -> "routing.failure"
                ErrorType.HTTP_RESPONSE_TIMED_OUT -> "timed.out"
                ErrorType.HTTP_RESPONSE_CONTENT_LENGTH_MISMATCH -> "content.length.mismatch"
                ErrorType.HTTP_RESPONSE_INVALID_STATUS -> "invalid.status"
                ErrorType.DRM_RESPONSE_INVALID_SYSTEM_ID -> "invalid.system.id"
                ErrorType.HTTP_RESPONSE_INVALID_CONTENT_TYPE -> "invalid.content.type"
                ErrorType.DRM_LICENSE_DEVICE_REVOKED -> "device.revoked"
                ErrorType.UNKNOWN -> "unknown"
            }

        /**
         * For example, HTTP_RESPONSE becomes "http.response" and PIR becomes "pir".
         */
        private fun toClassificationString(component: ErrorComponent) =
            component.toString().lowercase().replace("_", ".")

        // Maximum depth of the component hierarchy.
        private const val MAX_COMPONENT_DEPTH = 4

        private const val LOG_TAG = "ErrorClassificationBuilder"
    }

    /**
     * When set, this supplies the error string, and it takes precedence over errorTypeString.
     */
    private var errorType: ErrorType? = null
    /**
     * The numeric and string below are fallbacks, used when the enum yields no numeric at the
     * final level or no enum is set.
     */
    private var errorTypeNumeric: Int? = null
    private var errorTypeString: String? = null

    /**
     * addComponent appends at the tail and every build level removes the head. The order of
     * addComponent calls therefore must follow the hierarchy, top level first.
     */
    private val components: ArrayDeque<ErrorComponent> = ArrayDeque()

    /**
     * Add a new component type to the builder.
     */
    fun addComponent(component: ErrorComponent): ErrorClassificationBuilder =
        apply { components.addLast(component) }

    /**
     * Set the error type by [ErrorType] enum.
     */
    fun setErrorType(errorType: ErrorType): ErrorClassificationBuilder =
        apply {
            this.errorType = errorType
        }

    /**
     * Set an error type not represented by the [ErrorType] object with a numeric and string value.
     */
    fun setErrorType(
        numericErrorType: Int,
        stringErrorType: String
    ) {
        // Unlike the enum overload this returns Unit, so it cannot be chained. These values are
        // only consulted when the enum does not supply a numeric or string.
        this.errorTypeNumeric = numericErrorType
        this.errorTypeString = stringErrorType
    }

    fun build(): ErrorClassification? {
        val playerConfigErrorClassification = FeatureConfigProvider.playerConfigErrorClassification
        // A disabled config returns null before any component is consumed.
        if (!playerConfigErrorClassification.classificationEnabled) return null

        // This removes the first component. Calling build again on the same instance would start
        // from whatever components remain.
        val component = components.removeFirstOrNull()
        val componentsString = component?.let { toClassificationString(it) }
        // The top level sets the millions digit: PIR adds 1000000 and ENGINE adds 2000000.
        val componentsNumeric = when (component) {
            ErrorComponent.PIR -> 1000000
            ErrorComponent.ENGINE -> 2000000
            else -> null
        }

        return if (componentsString != null && componentsNumeric != null) {
            when (component) {
                // PIR goes straight to the HTTP level. A request then adds 300000 and a response
                // adds 400000. For example, PIR with HTTP_REQUEST and HTTP_REQUEST_DNS_FAILURE
                // gives 1000000 + 300000 + 795 = 1300795, "pir:http.request::dns.failure".
                ErrorComponent.PIR -> buildHttpClassification(
                    httpComponentNumericOffset = 300000,
                    httpComponentNumericBase = 100000,
                    componentsString = componentsString,
                    componentsNumeric = componentsNumeric
                )
                ErrorComponent.ENGINE -> buildEngineClassification(
                    componentsString = componentsString,
                    componentsNumeric = componentsNumeric
                )
                else -> null
            }.also { errorClassification ->
                val disabledClassifications = playerConfigErrorClassification.disabledClassifications
                // The check runs on the fully built classification. The `return null` here returns
                // from build itself, not just from the also lambda.
                if (disabledClassifications != null &&
                    errorClassification?.numeric in disabledClassifications
                ) {
                    return null
                }
            }
        } else {
            // Reached when the first component is missing or is neither PIR nor ENGINE.
            logFailure(
                componentsString = componentsString,
                componentsNumeric = componentsNumeric
            )
            null
        }
    }

    private fun buildEngineClassification(
        componentsString: String,
        componentsNumeric: Int
    ): ErrorClassification? {
        val component = components.removeFirstOrNull()
        // The second ENGINE level sets the hundred-thousands digit.
        val componentNumeric = when (component) {
            ErrorComponent.MANIFEST -> 100000
            ErrorComponent.TRACK -> 200000
            ErrorComponent.DRM -> 300000
            ErrorComponent.UNKNOWN -> 900000
            else -> null
        }
        val componentString = component?.let { toClassificationString(it) }

        return if (componentNumeric != null && componentString != null) {
            when (component) {
                // MANIFEST and UNKNOWN go straight to the HTTP level, where a request adds 0 and a
                // response adds 10000. For example, ENGINE, MANIFEST, HTTP_RESPONSE with
                // HTTP_RESPONSE_INVALID_STATUS gives 2000000 + 100000 + 10000 + 897 = 2110897,
                // "engine:manifest:http.response::invalid.status".
                ErrorComponent.MANIFEST, ErrorComponent.UNKNOWN -> buildHttpClassification(
                    httpComponentNumericOffset = 0,
                    httpComponentNumericBase = 10000,
                    componentsString = componentsString + ":" + componentString,
                    componentsNumeric = componentsNumeric + componentNumeric
                )
                ErrorComponent.TRACK -> buildEngineTrackClassification(
                    componentsString = componentsString + ":" + componentString,
                    componentsNumeric = componentsNumeric + componentNumeric
                )
                ErrorComponent.DRM -> buildEngineDrmClassification(
                    componentsString = componentsString + ":" + componentString,
                    componentsNumeric = componentsNumeric + componentNumeric
                )
                else -> null
            }
        } else {
            logFailure(
                componentsString = componentsString,
                componentsNumeric = componentsNumeric
            )
            null
        }
    }

    private fun buildEngineDrmClassification(
        componentsString: String,
        componentsNumeric: Int
    ): ErrorClassification? {
        val component = components.removeFirstOrNull()
        // This third level adds the ten-thousands: LICENSE adds 10000 and PROVISION adds 50000.
        // Any other component returns null from this level without logging.
        val drmComponentNumeric = when (component) {
            ErrorComponent.LICENSE -> 10000
            ErrorComponent.PROVISION -> 50000
            else -> null
        }
        val drmComponentString = component?.let { toClassificationString(it) }

        return if (drmComponentNumeric != null && drmComponentString != null) {
            // A request adds 1000 and a response adds 2000. For example, ENGINE, DRM, LICENSE,
            // HTTP_RESPONSE with DRM_LICENSE_DEVICE_REVOKED gives 2000000 + 300000 + 10000 + 2000
            // + 0 = 2312000.
            buildHttpClassification(
                httpComponentNumericOffset = 1000,
                httpComponentNumericBase = 1000,
                componentsString = componentsString + ":" + drmComponentString,
                componentsNumeric = componentsNumeric + drmComponentNumeric
            )
        } else {
            null
        }
    }

    private fun buildEngineTrackClassification(
        componentsString: String,
        componentsNumeric: Int
    ): ErrorClassification? {
        val component = components.removeFirstOrNull()
        val trackComponentNumeric = when (component) {
            // AUDIO adds 0, so at this level an audio track differs from the base only in the
            // string.
            ErrorComponent.AUDIO -> 0
            ErrorComponent.VIDEO -> 10000
            ErrorComponent.TEXT -> 20000
            ErrorComponent.IMAGE -> 30000
            ErrorComponent.METADATA -> 40000
            ErrorComponent.UNKNOWN -> 90000
            else -> null
        }
        val trackComponentString = component?.let { toClassificationString(it) }

        return if (trackComponentNumeric != null && trackComponentString != null) {
            // For example, ENGINE, TRACK, VIDEO, HTTP_RESPONSE with HTTP_RESPONSE_TIMED_OUT gives
            // 2000000 + 200000 + 10000 + 2000 + 899 = 2212899,
            // "engine:track:video:http.response::timed.out".
            buildHttpClassification(
                httpComponentNumericOffset = 1000,
                httpComponentNumericBase = 1000,
                componentsString = componentsString + ":" + trackComponentString,
                componentsNumeric = componentsNumeric + trackComponentNumeric
            )
        } else {
            null
        }
    }

    private fun buildHttpClassification(
        httpComponentNumericOffset: Int,
        httpComponentNumericBase: Int,
        componentsString: String,
        componentsNumeric: Int
    ): ErrorClassification? {
        val component = components.removeFirstOrNull()
        // This is the last component consumed. HTTP_REQUEST adds the offset and HTTP_RESPONSE adds
        // the offset plus the base, so the caller's two arguments fix both values.
        val httpComponentNumeric = when (component) {
            ErrorComponent.HTTP_REQUEST -> httpComponentNumericOffset
            ErrorComponent.HTTP_RESPONSE -> httpComponentNumericOffset + httpComponentNumericBase
            else -> null
        }
        val httpComponentString = component?.let { toClassificationString(it) }

        return if (httpComponentNumeric != null && httpComponentString != null) {
            when (component) {
                ErrorComponent.HTTP_REQUEST -> buildHttpRequestClassification(
                    componentsString = componentsString + ":" + httpComponentString,
                    componentsNumeric = componentsNumeric + httpComponentNumeric
                )
                ErrorComponent.HTTP_RESPONSE -> buildHttpResponseClassification(
                    componentsString = componentsString + ":" + httpComponentString,
                    componentsNumeric = componentsNumeric + httpComponentNumeric
                )
                else -> null
            }
        } else {
            logFailure(
                componentsString = componentsString,
                componentsNumeric = componentsNumeric
            )
            null
        }
    }

    private fun buildHttpRequestClassification(
        componentsString: String,
        componentsNumeric: Int
    ): ErrorClassification? {
        // Response-only values and an unset enum give null here, so buildErrorClassification
        // substitutes errorTypeNumeric.
        val errorNumeric = when (errorType) {
            ErrorType.HTTP_REQUEST_TIMED_OUT -> 799
            ErrorType.HTTP_REQUEST_CONNECTION_FAILURE -> 798
            ErrorType.HTTP_REQUEST_SOCKET_FAILURE -> 797
            ErrorType.HTTP_REQUEST_PROTOCOL_FAILURE -> 796
            ErrorType.HTTP_REQUEST_DNS_FAILURE -> 795
            ErrorType.HTTP_REQUEST_SSL_FAILURE -> 794
            ErrorType.HTTP_REQUEST_MALFORMED_URL -> 793
            ErrorType.HTTP_REQUEST_ROUTING_FAILURE -> 792
            ErrorType.UNKNOWN -> 999
            else -> null
        }
        return buildErrorClassification(
            componentsString = componentsString,
            componentsNumeric = componentsNumeric,
            numericErrorType = errorNumeric
        )
    }

    private fun buildHttpResponseClassification(
        componentsString: String,
        componentsNumeric: Int
    ): ErrorClassification? {
        val responseErrorNumeric = when (errorType) {
            ErrorType.HTTP_RESPONSE_TIMED_OUT -> 899
            ErrorType.HTTP_RESPONSE_CONTENT_LENGTH_MISMATCH -> 898
            ErrorType.HTTP_RESPONSE_INVALID_STATUS -> 897
            ErrorType.HTTP_RESPONSE_INVALID_CONTENT_TYPE -> 896
            // The DRM values use small numerics, so they fit in the units of the response slot.
            ErrorType.DRM_RESPONSE_INVALID_SYSTEM_ID -> 2
            ErrorType.DRM_LICENSE_DEVICE_REVOKED -> 0
            ErrorType.UNKNOWN -> 999
            else -> null
        }
        // Applies the same errorTypeNumeric fallback that buildErrorClassification applies again.
        return buildErrorClassification(
            componentsString = componentsString,
            componentsNumeric = componentsNumeric,
            numericErrorType = responseErrorNumeric ?: errorTypeNumeric
        )
    }

    private fun buildErrorClassification(
        componentsString: String,
        componentsNumeric: Int,
        numericErrorType: Int?,
    ): ErrorClassification? {
        // The numeric and the string are resolved independently. An enum with no numeric for this
        // level still supplies the string, while the numeric comes from errorTypeNumeric. With
        // only the Int/String setter, 500 and "x" under PIR and HTTP_RESPONSE give 1400500,
        // "pir:http.response::x".
        val finalNumeric = numericErrorType ?: errorTypeNumeric
        val errorString = this.errorType?.let { toClassificationString(it) } ?: errorTypeString

        return if (finalNumeric != null && errorString != null) {
            // Components are joined with ":", and "::" separates the component path from the error
            // type.
            ErrorClassification(numeric = finalNumeric + componentsNumeric, string = componentsString + "::" + errorString)
        } else {
            logFailure(componentsString = componentsString, componentsNumeric = componentsNumeric)
            null
        }
    }

    private fun logFailure(componentsString: String?, componentsNumeric: Int?) {
        // Logs the partial path and all three error-type fields, so it is visible which link in
        // the chain had no mapping.
        PLogger.e(
            LOG_TAG,
            "Failed to map error to classification.\n" +
                "  Current components: $componentsString / $componentsNumeric\n" +
                "  Internal Error Type Enum: $errorType\n" +
                "  Internal Error Type String: $errorTypeString\n" +
                "  Internal Error Type Numeric: $errorTypeNumeric\n"
        )
    }
}

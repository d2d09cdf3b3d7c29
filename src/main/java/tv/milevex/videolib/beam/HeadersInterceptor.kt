/*
 * Defines a Ktor client plugin that stamps every outgoing request with user agent, client info,
 * device info, disco params and session state headers taken from its config, plus an optional ace
 * header.
 */
package tv.milevex.videolib.beam

import io.ktor.client.plugins.api.createClientPlugin

private const val USER_AGENT_KEY = "user-agent"
private const val DISCO_PARAM_HEADER_KEY = "x-disco-params"
private const val SESSION_STATE_KEY = "x-wbd-session-state"

internal val boltHeadersInterceptor = createClientPlugin(
    "BoltHeadersInterceptorPlugin",
    ::BeamHeadersPluginConfig,
) {
    // The plugin body runs once at install, so these locals fix the values every later request
    // sends, and changes made to the config afterwards do not reach requests.
    val config = pluginConfig
    val userAgent = config.userAgent
    val discoParams = config.discoParams
    val clientInfo = config.clientInfo
    val deviceInfo = config.deviceInfo
    val sessionState = config.sessionState
    val ace = config.ace

    // Adds the configured headers to each outgoing request; the ace header only when it is not empty
    onRequest { request, _ ->

        request.headers.apply {
            set(DEVICE_INFO_HEADER_KEY, deviceInfo)
            set(CLIENT_INFO_HEADER_KEY, clientInfo)
            set(DISCO_PARAM_HEADER_KEY, discoParams)
            set(USER_AGENT_KEY, userAgent)
            set(SESSION_STATE_KEY, sessionState)

            // Null and empty ace are treated alike: for an empty value, ifEmpty yields null and
            // the inner let is skipped, so no header is written, and set replaces any existing
            // value for that key.
            ace?.let { ace ->

                ace.ifEmpty { null }
                    ?.let {
                        set(ACE_KEY, ace)
                    }
            }
        }
    }
}

/**
 * These keys are top-level constants, so declaring them after the plugin that uses them is fine.
 */
private const val CLIENT_INFO_HEADER_KEY = "x-disco-client"
private const val DEVICE_INFO_HEADER_KEY = "x-device-info"
private const val ACE_KEY = "x-wbd-ace"

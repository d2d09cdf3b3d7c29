/*
 * Watches custom cast messages for a session-timeout notice and runs a caller-supplied callback
 * when one arrives. initialize registers the inner listener with the receiver message handler, and
 * clear removes that same instance. Both calls choose the namespace from CastNamespaceConfig at
 * the moment they run. Incoming text is decoded into SessionTimeOutMessage, and only the
 * SESSION_TIMEDOUT type triggers the callback.
 */
package com.veltavo.player.cast.timeout

import com.veltavo.player.cast.channel.CastMessage
import com.veltavo.player.cast.channel.CastMessageListener
import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.utils.CastNamespaceConfig
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastDevice
import kotlinx.serialization.json.Json

class CastSessionTimeOutHandlerImpl(private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler) :
    CastSessionTimeOutHandler {

    companion object {
        private const val CUSTOM_MESSAGE_SESSION_TIMEDOUT = "SESSION_TIMEDOUT"
        private const val CUSTOM_MESSAGE_SESSION_TIME_OUT_NAMESPACE = "urn:x-cast:beam_session_inactivity_timeout"
    }

    /**
     * Replaced on each timeOutSessionCallback call; passing null disables the reaction, and a
     * timeout that arrives while it is null does nothing.
     */
    private var timeOutSessionCallback: (() -> Unit)? = null
    private val castMessageListener = TimeOutSessionMessageListenerImpl()

    override fun initialize() {
        registerMessageListener()
    }

    inner class TimeOutSessionMessageListenerImpl : CastMessageListener {

        override fun onMessage(device: CastDevice?, message: CastMessage) {
            // Blank payloads skip decoding entirely.
            if (message.data.isBlank().not()) {
                try {
                    // A payload that is not valid JSON, or lacks the type field, throws here and
                    // is caught and logged; unknown extra keys are tolerated.
                    val customSkipMessage =
                        Json { ignoreUnknownKeys = true }.decodeFromString(
                            SessionTimeOutMessage.serializer(),
                            message.data
                        )
                    // Messages of other types are ignored without logging.
                    if (customSkipMessage.type == CUSTOM_MESSAGE_SESSION_TIMEDOUT) {
                        handleTimeOutMessage()
                    }
                } catch (e: Exception) {
                    CLogger.d("SessionTimeOut Exception while decoding received custom message = $e")
                }
            }
        }
    }

    private fun handleTimeOutMessage() {
        timeOutSessionCallback?.invoke()
    }

    override fun timeOutSessionCallback(timeOutSessionCallback: (() -> Unit)?) {
        this.timeOutSessionCallback = timeOutSessionCallback
    }
    override fun clear() {
        // Must resolve to the namespace used at registration, or the listener stays attached.
        val customSkipMessageNamespace = if (CastNamespaceConfig.isPerClassCastNamespaceEnabled) {
            CUSTOM_MESSAGE_SESSION_TIME_OUT_NAMESPACE
        } else {
            "urn:x-cast:beam"
        }
        castReceiverCustomMessageHandler.removeMessageListener(
            customSkipMessageNamespace,
            castMessageListener
        )
    }

    private fun registerMessageListener() {
        val customSkipMessageNamespace = if (CastNamespaceConfig.isPerClassCastNamespaceEnabled) {
            CUSTOM_MESSAGE_SESSION_TIME_OUT_NAMESPACE
        } else {
            "urn:x-cast:beam"
        }
        castReceiverCustomMessageHandler.addMessageListener(
            customSkipMessageNamespace,
            castMessageListener
        )
    }
}

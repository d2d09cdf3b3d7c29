/*
 * Passes load-interrupt messages from a Cast receiver to an app callback, and replies with a
 * continue-loading message when the callback's result asks for it. initialize registers one
 * listener on a custom-message namespace. Each incoming message is decoded, filtered by type,
 * unwrapped to its content metadata and handed to the callback. clear detaches that listener, so
 * it should follow initialize while the namespace flag is unchanged.
 */
package com.veltavo.player.cast.interrupt

import com.veltavo.player.cast.channel.CastMessage
import com.veltavo.player.cast.channel.CastMessageListener
import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.data.CastContentMetadata
import com.veltavo.player.cast.loadandcontinuecast.ContinueLoadingCastData
import com.veltavo.player.cast.loadandcontinuecast.LoadInterruptCastMessage
import com.veltavo.player.cast.utils.CastLoadInterruptResult
import com.veltavo.player.cast.utils.CastNamespaceConfig
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastDevice
import kotlinx.serialization.json.Json
import io.reactivex.rxjava3.core.Single

internal class CastLoadInterruptHandlerImpl(
    private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler,
) : CastLoadInterruptHandler {

    /**
     * Null means interrupt messages are decoded and then dropped. Each call to
     * castLoadInterruptCallback replaces the previous callback, and a message reaches only the
     * callback that is set when it arrives.
     */
    private var loadInterruptCallback: ((itemData: CastContentMetadata) -> Single<CastLoadInterruptResult>?)? = null
    /**
     * Created once, so that clear passes removeMessageListener the very instance that initialize
     * registered.
     */
    private val castMessageListener: CastMessageListener = CastLoadInterruptMessageListenerImpl()
    /**
     * Lenient decoder, so receiver payloads with fields that LoadInterruptCastMessage lacks still
     * decode instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override fun initialize() {
        registerMessageListener()
    }

    override fun castLoadInterruptCallback(callback: ((itemData: CastContentMetadata) -> Single<CastLoadInterruptResult>?)?) {
        loadInterruptCallback = callback
    }

    override fun clear() {
        // Chosen by the same rule as registerMessageListener. The flag is read again here, so if
        // it changed after initialize, the removal targets a different namespace from the one
        // registered.
        val namespace = if (CastNamespaceConfig.isPerClassCastNamespaceEnabled) {
            CUSTOM_MESSAGE_LOAD_INTERRUPT_ANNOTATION_NAMESPACE
        } else {
            "urn:x-cast:beam"
        }
        castReceiverCustomMessageHandler.removeMessageListener(namespace, castMessageListener)
    }

    private fun handleLoadInterruptMessage(customLoadInterruptMessage: LoadInterruptCastMessage) {
        val loadInterruptEvent = customLoadInterruptMessage.data
        if (loadInterruptEvent == null) {
            CLogger.d("CastLoadInterruptHandlerImpl Load interrupt data is null")
            return
        }
        val contentMetadata = loadInterruptEvent.contentMetadata
        if (contentMetadata == null) {
            CLogger.d("CastLoadInterruptHandlerImpl Load interrupt content data is null")
            return
        }
        handleLoadingCallback(contentMetadata)
    }

    private fun handleLoadingCallback(castData: CastContentMetadata) {
        // With no callback set, the metadata is dropped. A null Single sends nothing, and any
        // emitted value other than CONTINUE_LOADING is ignored, so only an explicit
        // CONTINUE_LOADING answer produces a reply.
        loadInterruptCallback?.let { callback ->
            val result = callback.invoke(castData)
            // Observe on the app's scheduler; errors go to the library's default error consumer
            result
                ?.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                ?.subscribe(
                    { loadingResult ->
                        if (loadingResult == CastLoadInterruptResult.CONTINUE_LOADING) {
                            sendContinueLoadingMessage()
                        }
                    },
                    io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING,
                )
        }
    }

    private fun sendContinueLoadingMessage() {
        val castMessage = prepareContinueLoadingMessage()
        // The type field carries the continue-loading namespace constant, and the data is a JSON
        // object whose type is CONTINUE_LOADING.
        val message = CastMessage(
            type = CUSTOM_MESSAGE_CONTINUE_LOADING_ANNOTATION_NAMESPACE,
            data = castMessage,
        )
        castReceiverCustomMessageHandler.sendMessage(message)
    }

    private fun prepareContinueLoadingMessage(): String {
        return Json.encodeToString(
            serializer = ContinueLoadingCastData.serializer(),
            value = ContinueLoadingCastData(type = CUSTOM_MESSAGE_CONTINUE_LOADING),
        )
    }

    inner class CastLoadInterruptMessageListenerImpl : CastMessageListener {
        override fun onMessage(device: CastDevice?, message: CastMessage) {
            // Blank payloads are skipped before decoding, which would otherwise throw and only be
            // logged.
            if (message.data.isBlank()) return
            try {
                val msg = json.decodeFromString(LoadInterruptCastMessage.serializer(), message.data)
                // Messages of any other type are ignored, which matters when the listener sits on
                // the shared namespace.
                if (msg.type == CUSTOM_MESSAGE_LOAD_INTERRUPT) {
                    CLogger.d("Custom message received = ${message.data}")
                    handleLoadInterruptMessage(msg)
                }
            } catch (e: Exception) {
                CLogger.d("CastLoadInterruptHandlerImpl Exception while decoding received custom message = $e")
            }
        }
    }

    private fun registerMessageListener() {
        val namespace = if (CastNamespaceConfig.isPerClassCastNamespaceEnabled) {
            CUSTOM_MESSAGE_LOAD_INTERRUPT_ANNOTATION_NAMESPACE
        } else {
            "urn:x-cast:beam"
        }
        castReceiverCustomMessageHandler.addMessageListener(namespace, castMessageListener)
    }

    companion object {
        private const val CUSTOM_MESSAGE_LOAD_INTERRUPT = "LOAD_INTERRUPT"
        private const val CUSTOM_MESSAGE_CONTINUE_LOADING = "CONTINUE_LOADING"
        const val CUSTOM_MESSAGE_LOAD_INTERRUPT_ANNOTATION_NAMESPACE = "urn:x-cast:beam_load_interrupt"
        const val CUSTOM_MESSAGE_CONTINUE_LOADING_ANNOTATION_NAMESPACE = "urn:x-cast:beam_continue_loading"
    }
}

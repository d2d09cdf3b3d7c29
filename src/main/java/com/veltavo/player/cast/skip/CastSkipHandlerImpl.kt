/*
 * Listens for custom cast messages that carry skip annotations and republishes their payload as a
 * stream of skip data. initializeSkipHandler attaches the inner listener to the receiver message
 * handler. Each incoming message is decoded, filtered by its type, and its data pushed into a
 * BehaviorSubject that observers read through observeCastSkipData. clear detaches the same
 * listener, so CastNamespaceConfig must give the same namespace at both calls.
 */
package com.veltavo.player.cast.skip

import com.veltavo.player.cast.channel.CastMessage
import com.veltavo.player.cast.channel.CastMessageListener
import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.customskipmessage.SkipCastMessage
import com.veltavo.player.cast.data.CastSkipData
import com.veltavo.player.cast.utils.CastNamespaceConfig
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastDevice
import kotlinx.serialization.json.Json
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class CastSkipHandlerImpl(private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler) :
    CastSkipHandler {

    companion object {
        private const val CUSTOM_MESSAGE_SKIP_ANNOTATION = "SKIP_ANNOTATION"
        /**
         * Used only when the per-class namespace flag is on; otherwise registration and removal
         * both use the shared beam namespace.
         */
        const val CUSTOM_MESSAGE_SKIP_ANNOTATION_NAMESPACE = "urn:x-cast:beam_skip_annotation"
    }

    /**
     * A single instance is kept so that clear removes the same object that was added.
     */
    private val castMessageListener = CastSkipMessageListenerImpl()

    private val castSkipData: BehaviorSubject<CastSkipData> = BehaviorSubject.create()
    /**
     * The subject replays its latest value to each new subscriber, and distinctUntilChanged drops
     * a value equal to the one just emitted, so the same annotation received twice gives one
     * emission.
     */
    override val observeCastSkipData: Observable<CastSkipData>
        get() = castSkipData.distinctUntilChanged()

    /**
     * Must run before any skip data can arrive, and it is not part of the interface.
     */
    fun initializeSkipHandler() {
        registerMessageListener()
    }

    inner class CastSkipMessageListenerImpl : CastMessageListener {

        override fun onMessage(device: CastDevice?, message: CastMessage) {
            if (message.data.isBlank().not()) {
                try {
                    // Unknown keys are tolerated, but malformed JSON throws and is only logged
                    // below.
                    val customSkipMessage = Json { ignoreUnknownKeys = true }.decodeFromString(
                        SkipCastMessage.serializer(),
                        message.data
                    )
                    // Messages of any other type are dropped without logging.
                    if (customSkipMessage.type == CUSTOM_MESSAGE_SKIP_ANNOTATION) {
                        CLogger.d("Custom message received = ${message.data}")
                        sendSkipMessage(customSkipMessage)
                    }
                } catch (e: Exception) {
                    CLogger.d("Exception while decoding received custom message = $e")
                }
            }
        }
    }

    private fun sendSkipMessage(customSkipMessage: SkipCastMessage) {
        // A skip message with no data is logged and ignored, so subscribers get no emission.
        if (customSkipMessage.data == null) {
            CLogger.d("data is null for skip message")
            return
        }
        castSkipData.onNext(customSkipMessage.data)
    }

    override fun clear() {
        val customSkipMessageNamespace = if (CastNamespaceConfig.isPerClassCastNamespaceEnabled) {
            CUSTOM_MESSAGE_SKIP_ANNOTATION_NAMESPACE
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
            CUSTOM_MESSAGE_SKIP_ANNOTATION_NAMESPACE
        } else {
            "urn:x-cast:beam"
        }
        castReceiverCustomMessageHandler.addMessageListener(
            customSkipMessageNamespace,
            castMessageListener
        )
    }
}

/*
 * Connects the up-next custom Cast messages to RxJava streams. initializeUpNextHandler adds an
 * inner listener on one namespace, chosen by CastNamespaceConfig. Incoming JSON is routed by its
 * "type" field: an annotation is decoded and its data is pushed into one BehaviorSubject, and a
 * cancel pushes Unit into another. Outgoing play-next and cancel requests are JSON-encoded and
 * sent on their own fixed namespaces. clear removes the listener from a namespace picked by the
 * same rule, so the flag must not change between initializing and clearing.
 */
package com.veltavo.player.cast.upNext

import com.veltavo.player.cast.channel.CastMessage
import com.veltavo.player.cast.channel.CastMessageListener
import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.customupnextmessage.CastPlayNextEpisodeMessage
import com.veltavo.player.cast.customupnextmessage.CastUpNextCancelMessage
import com.veltavo.player.cast.customupnextmessage.UpNextMessage
import com.veltavo.player.cast.data.CastUpNextData
import com.veltavo.player.cast.utils.CUSTOM_MESSAGE_NAMESPACE
import com.veltavo.player.cast.utils.CastNamespaceConfig
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastDevice
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class CastUpNextHandlerImpl(private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler) :
    CastUpNextHandler {

    /**
     * Backed by a BehaviorSubject, so a subscriber that arrives after a cancel gets that cancel at
     * once.
     */
    override val observeCastCancelUpNext: Observable<Unit>
        get() {
        return castCancelUpNext
    }

    /**
     * The subject replays its latest data to new subscribers, and distinctUntilChanged drops a
     * value equal to the one just emitted. Each read of this property builds a new chain.
     */
    override val observeCastUpNextData: Observable<CastUpNextData>
        get() {
        return castPlayUpNextData.distinctUntilChanged()
    }

    /**
     * Mirrors registerMessageListener's namespace choice; if the flag differed, the remove call
     * would target a namespace the listener was not added to.
     */
    override fun clear() {
        val namespace = if (CastNamespaceConfig.isPerClassCastNamespaceEnabled) {
            CUSTOM_MESSAGE_UP_NEXT_ANNOTATION_NAMESPACE
        } else {
            CUSTOM_MESSAGE_NAMESPACE
        }
        castReceiverCustomMessageHandler.removeMessageListener(namespace, castMessageListener)
    }

    companion object {
        /**
         * Only the annotation namespace is listened on, in per-class mode; the cancel and
         * play-next namespaces are used only for outgoing messages.
         */
        const val CUSTOM_MESSAGE_UP_NEXT_ANNOTATION_NAMESPACE = "urn:x-cast:beam_up_next_annotation"
        const val CUSTOM_MESSAGE_UP_NEXT_CANCEL_ANNOTATION_NAMESPACE =
            "urn:x-cast:beam_up_next_cancel"
        const val CUSTOM_MESSAGE_UP_NEXT_PLAY_NEXT_ANNOTATION_NAMESPACE =
            "urn:x-cast:beam_up_next_play_next_episode"

        /**
         * Values of the JSON "type" field, matched on incoming messages and written into outgoing
         * ones.
         */
        private const val CUSTOM_MESSAGE_UP_NEXT_ANNOTATION = "UP_NEXT_ANNOTATION"
        private const val CUSTOM_MESSAGE_UP_NEXT_PLAY = "UP_NEXT_PLAY_NEXT_EPISODE"
        private const val CUSTOM_MESSAGE_UP_NEXT_CANCEL = "UP_NEXT_CANCEL"
    }

    private val logTag = CastUpNextHandlerImpl::class.java.simpleName

    private val castMessageListener: CastMessageListener = CastUpNextMessageListenerImpl()

    private fun preparePlayNextEpisodeMessage(): String {
        val customMessage = CastPlayNextEpisodeMessage(CUSTOM_MESSAGE_UP_NEXT_PLAY)
        return Json.encodeToString(customMessage)
    }

    private fun prepareUpNextCancelMessage(): String {
        val customMessage = CastUpNextCancelMessage(CUSTOM_MESSAGE_UP_NEXT_CANCEL)
        return Json.encodeToString(customMessage)
    }

    inner class CastUpNextMessageListenerImpl : CastMessageListener {

        /**
         * Blank data is ignored. JSON that is not an object gives a null type, so neither branch
         * acts.
         */
        override fun onMessage(castDevice: CastDevice?, message: CastMessage) {
            if (message.data.isNotBlank()) {
                // The "type" field of the JSON message selects an up next annotation or an up next cancel
                try {
                    val customJSONMessage = Json.parseToJsonElement(message.data)

                    val type =
                        if (customJSONMessage is JsonObject) customJSONMessage["type"]?.jsonPrimitive?.contentOrNull else null

                    if (type == CUSTOM_MESSAGE_UP_NEXT_ANNOTATION) {
                        CLogger.d("Custom message received = " + message.data)
                        // Only leniency is turned on, so unknown keys in an annotation make
                        // decoding throw; the catch below logs that and emits nothing.
                        val json = Json { isLenient = true }
                        val upNextCustomMessage =
                            json.decodeFromString<UpNextMessage>(
                                message.data
                            )
                        sendPlayUpNextMessage(upNextCustomMessage)
                    } else {
                        // Re-reads the same "type"; only "UP_NEXT_CANCEL" triggers a cancel, and
                        // any other type is silently ignored.
                        val upNextCancelType =
                            if (customJSONMessage is JsonObject) customJSONMessage["type"]?.jsonPrimitive?.contentOrNull else null
                        val upNextCancelCustomMessage = CUSTOM_MESSAGE_UP_NEXT_CANCEL
                        if (upNextCancelType.equals(upNextCancelCustomMessage)) {
                            sendCancelUpNextMessage()
                        }
                    }
                } catch (e: Exception) {
                    CLogger.e(logTag, e)
                }
            }
        }
    }

    private fun sendPlayUpNextMessage(customUpNextMessage: UpNextMessage) {
        // An annotation without data is dropped, so subscribers keep seeing the previous up-next
        // data.
        if (customUpNextMessage.data == null) {
            CLogger.d("data is null for upNext message")
            return
        }

        castPlayUpNextData.onNext(customUpNextMessage.data)
    }

    private fun sendCancelUpNextMessage() {
        castCancelUpNext.onNext(Unit)
    }

    private fun registerMessageListener() {
        val namespace = if (CastNamespaceConfig.isPerClassCastNamespaceEnabled) {
            CUSTOM_MESSAGE_UP_NEXT_ANNOTATION_NAMESPACE
        } else {
            CUSTOM_MESSAGE_NAMESPACE
        }
        castReceiverCustomMessageHandler.addMessageListener(namespace, castMessageListener)
    }

    // region UpNext

    private val castPlayUpNextData: BehaviorSubject<CastUpNextData> = BehaviorSubject.create()
    /**
     * Neither subject has an initial value, so subscribers receive nothing until the first message
     * arrives.
     */
    private val castCancelUpNext: BehaviorSubject<Unit> = BehaviorSubject.create()

    /**
     * Failures while encoding or sending are logged and not rethrown, so callers get no signal
     * that the request was lost.
     */
    override fun playUpNextEpisode() {
        try {
            val messageJson = preparePlayNextEpisodeMessage()
            val castCustomMessage = CastMessage(CUSTOM_MESSAGE_UP_NEXT_PLAY_NEXT_ANNOTATION_NAMESPACE, messageJson)

            CLogger.d("CastUpNextHandler play next episode Custom message=$castCustomMessage")
            castReceiverCustomMessageHandler.sendMessage(castCustomMessage)
        } catch (e: Exception) {
            CLogger.e(logTag, e)
        }
    }

    override fun cancelUpNextEpisode() {
        try {
            val messageJson = prepareUpNextCancelMessage()
            val castCustomMessage = CastMessage(CUSTOM_MESSAGE_UP_NEXT_CANCEL_ANNOTATION_NAMESPACE, messageJson)

            CLogger.d("CastUpNextHandler up next cancel Custom message=$castCustomMessage")
            castReceiverCustomMessageHandler.sendMessage(castCustomMessage)
        } catch (e: Exception) {
            CLogger.e(logTag, e)
        }
    }

    /**
     * Until this is called, no incoming up-next messages reach the subjects.
     */
    override fun initializeUpNextHandler() {
        registerMessageListener()
    }

    // endregion
}

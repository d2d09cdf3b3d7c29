/*
 * Connects a cast receiver's custom message channel to Rx subjects for one kind of track, audio or
 * text, chosen by trackType. On construction an inner listener is registered with the receiver
 * message handler. Each incoming message is decoded from JSON and, if it concerns this kind, is
 * pushed into tracksPublisher or selectedTrackPublisher and mirrored in lastSelectedTrack.
 * Selections go the other way: setActiveTrack looks up the matching track in the latest published
 * list, builds a JSON select message and sends it on a per-kind namespace. clear detaches the
 * listener from the same namespaces chosen at registration.
 */
package com.veltavo.player.cast.utils


import com.veltavo.player.cast.channel.CastMessage
import com.veltavo.player.cast.channel.CastMessageListener
import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.customtrackmessage.AudioTrackUpdateCastMessage
import com.veltavo.player.cast.customtrackmessage.CastAudioTrackSelectData
import com.veltavo.player.cast.customtrackmessage.CastCustomMessageResponse
import com.veltavo.player.cast.customtrackmessage.CastTextTrackSelectData
import com.veltavo.player.cast.customtrackmessage.CustomMessageAudioTrack
import com.veltavo.player.cast.customtrackmessage.CustomMessageTextTrack
import com.veltavo.player.cast.customtrackmessage.TextTrackUpdateCastMessage
import com.veltavo.player.cast.customtrackmessage.UpdateTrackListCastMessage
import com.veltavo.player.cast.customtrackmessage.toCastTrack
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastDevice

import kotlinx.serialization.json.Json

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The [TrackHandlerBase] implementation that uses custom message to interact with the cast receiver.
 *
 * @param trackType This is used to get differentiate between subtitle track and audio track handling
 * */
internal class CustomMessageTrackHandler(
    private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler,
    private val trackType: TrackType
) : TrackHandlerBase {

    /**
     * Property initializers run in declaration order, so this is built before the init block
     * registers it. It holds this handler, so decoded updates land in the handler's own subjects
     * and lastSelectedTrack.
     */
    private val castMessageListener: CastMessageListener = CastTrackMessageListenerImpl(this, trackType)

    /**
     * Listens for custom track messages sent by the cast receiver.
     *
     * @param trackHandler An implementation of [TrackHandlerBase]
     * @param trackType The type of the track, whether it is text or audio.
     * */
    inner class CastTrackMessageListenerImpl(
        private val trackHandler: TrackHandlerBase,
        private val trackType: TrackType
    ) : CastMessageListener {

        /**
         * Publishes the track updates.
         *
         * @param customTrackMessage The object containing the type of update and the actual updated thing.
         * */
        private fun publishTrackUpdates(customTrackMessage: CastCustomMessageResponse) {
            // Audio and text updates that don't match trackType are dropped, and a track list
            // message is read only for the list of this handler's kind. An audio update with no
            // track is ignored, but a text update with no track publishes CastTrack.NONE.
            when (customTrackMessage) {
                is AudioTrackUpdateCastMessage -> if (trackType == TrackType.AUDIO_TRACK_TYPE) {
                    customTrackMessage.audioTrack?.toCastTrack()?.let { castTrack ->
                        trackHandler.selectedTrackPublisher.onNext(castTrack)
                        // The subject is fed before lastSelectedTrack changes, so a subscriber
                        // reading lastSelectedTrack inside onNext still sees the previous track.
                        trackHandler.lastSelectedTrack = castTrack
                    }
                }
                is TextTrackUpdateCastMessage -> if (trackType == TrackType.TEXT_TRACK_TYPE) {
                    val castTrack = customTrackMessage.textTrack?.toCastTrack()
                    if (castTrack != null) {
                        trackHandler.selectedTrackPublisher.onNext(castTrack)
                        trackHandler.lastSelectedTrack = castTrack
                    } else {
                        // A missing text track counts as no selected text track, so subscribers
                        // get CastTrack.NONE instead of keeping the old selection.
                        trackHandler.selectedTrackPublisher.onNext(CastTrack.NONE)
                        trackHandler.lastSelectedTrack = CastTrack.NONE
                    }
                }
                is UpdateTrackListCastMessage -> {
                    when (trackType) {
                        TrackType.TEXT_TRACK_TYPE -> {
                            // A null list publishes an empty list, so subscribers see the list
                            // cleared, and getMatchingTrack then finds nothing.
                            val textTracks =
                                customTrackMessage.textTracks
                                    ?.map { castTrack -> castTrack.toCastTrack() } ?: emptyList()
                            trackHandler.tracksPublisher.onNext(textTracks)
                        }
                        TrackType.AUDIO_TRACK_TYPE -> {
                            val audioTracks =
                                customTrackMessage.audioTracks
                                    ?.map { castTrack -> castTrack.toCastTrack() } ?: emptyList()
                            trackHandler.tracksPublisher.onNext(audioTracks)
                        }
                    }
                }
            }
        }

        override fun onMessage(
            device: CastDevice?,
            message: CastMessage
        ) {
            // Blank payloads are only logged, and nothing is published for them.
            if (message.data.isNotBlank()) {
                CLogger.d("CustomMessageTrackHandler Custom message received = ${message.data}")
                try {
                    // A new Json instance is built for each message. ignoreUnknownKeys lets fields
                    // that the decoder's classes don't declare pass without failing the decode.
                    val json = Json { ignoreUnknownKeys = true }
                    publishTrackUpdates(
                        json.decodeFromString(CastCustomMessageResponse.serializer(), message.data)
                    )
                } catch (exception: Exception) {
                    // Malformed or unrecognised payloads are logged and swallowed, so one bad
                    // message doesn't stop later ones, and the subjects keep their last values.
                    CLogger.d(
                        exception,
                        "CustomMessageTrackHandler Exception while decoding received custom message"
                    )
                }
            } else {
                CLogger.d("CustomMessageTrackHandler Custom message blank")
            }
        }
    }

    /**
     * Holds the latest track list for this kind. getMatchingTrack reads its current value, which
     * is null until the first list arrives.
     */
    override val tracksPublisher: BehaviorSubject<List<CastTrack>>

    override val selectedTrackPublisher: BehaviorSubject<CastTrack>

    /**
     * Starts as CastTrack.NONE and changes only from receiver messages, not from setActiveTrack.
     */
    override var lastSelectedTrack: CastTrack = CastTrack.NONE

    /**
     * The subjects are created without an initial value, so subscribers receive nothing until the
     * receiver sends an update.
     */
    init {
        CLogger.d("CustomMessageTrackHandler register for custom message track updates")
        registerForTrackUpdates(castMessageListener)

        tracksPublisher = BehaviorSubject.create()
        selectedTrackPublisher = BehaviorSubject.create()
    }

    private fun getAudioTrackSelectMessage(
        languageCode: String,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ): String {
        // Values from a matched track take priority over the caller's. With no match, for example
        // ("en", role, {key: "a"}) and an empty list, the caller's language and role are sent,
        // with empty additionalProperties and an empty displayName.
        val existingTrack = getMatchingTrack(
            languageCode = languageCode,
            role = role,
            additionalProperties = additionalProperties
        )

        val customMessageAudioTrack =
            CustomMessageAudioTrack(
                language = existingTrack?.languageCode ?: languageCode,
                role = existingTrack?.role?.value ?: role.value,
                additionalProperties = existingTrack?.additionalProperties ?: mapOf(),
                displayName = existingTrack?.languageName ?: ""
            )

        val customMessageSelectAudioTrack =
            CastAudioTrackSelectData(
                type = CUSTOM_MESSAGE_SELECT_AUDIO_TRACK,
                audioTrack = customMessageAudioTrack
            )

        return Json.encodeToString(
            CastAudioTrackSelectData.serializer(),
            customMessageSelectAudioTrack
        )
    }

    private fun getTextTrackSelectMessage(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ): String {
        // A null languageCode skips the lookup and leaves customMessageTextTrack null.
        val existingTrack =
            languageCode?.let {
                getMatchingTrack(
                    languageCode = it,
                    role = role,
                    additionalProperties = additionalProperties
                )
            }

        val customMessageTextTrack =
            languageCode?.let {
                CustomMessageTextTrack(
                    language = existingTrack?.languageCode ?: it,
                    role = existingTrack?.role?.value ?: role.value,
                    additionalProperties = existingTrack?.additionalProperties ?: mapOf(),
                    displayName = existingTrack?.languageName ?: "",
                    format = existingTrack?.format
                )
            }

        // Without a track, only the type field is set, which is how a text selection with no
        // language is sent.
        val customMessageSelectTextTrack =
            if (customMessageTextTrack != null) {
                CastTextTrackSelectData(
                    type = CUSTOM_MESSAGE_SELECT_TEXT_TRACK,
                    textTrack = customMessageTextTrack
                )
            } else {
                CastTextTrackSelectData(type = CUSTOM_MESSAGE_SELECT_TEXT_TRACK)
            }

        // Uses the default Json configuration, not the lenient decoder from onMessage.
        return Json.encodeToString(
            CastTextTrackSelectData.serializer(),
            customMessageSelectTextTrack
        )
    }

    private fun registerForTrackUpdates(castMessageListener: CastMessageListener) {
        // With per-class namespaces, the same listener joins the three update namespaces.
        // Otherwise it listens on the single shared namespace, and publishTrackUpdates sorts
        // messages by their decoded type.
        if (CastNamespaceConfig.isPerClassCastNamespaceEnabled) {
            castReceiverCustomMessageHandler.addMessageListener(
                CUSTOM_MESSAGE_AUDIO_TRACK_UPDATE_ANNOTATION_NAMESPACE,
                castMessageListener
            )
            castReceiverCustomMessageHandler.addMessageListener(
                CUSTOM_MESSAGE_TEXT_TRACK_UPDATE_ANNOTATION_NAMESPACE,
                castMessageListener
            )
            castReceiverCustomMessageHandler.addMessageListener(
                CUSTOM_MESSAGE_UPDATE_TRACK_LIST_ANNOTATION_NAMESPACE,
                castMessageListener
            )
        } else {
            castReceiverCustomMessageHandler.addMessageListener(
                namespace = CUSTOM_MESSAGE_NAMESPACE,
                onMessageListener = castMessageListener
            )
        }
    }

    private fun getMatchingTrack(
        languageCode: String,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ): CastTrack? {
        // Only languageCode, role and the value under PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY are
        // compared, and other property keys are ignored. If both maps lack the key, null equals
        // null and they match. A request with {key: "a"} matches a track with {key: "a", foo:
        // "b"}, and the first match in list order wins.
        return tracksPublisher.value?.firstOrNull { track ->
            track.languageCode == languageCode &&
                track.role == role &&
                track.additionalProperties[PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY] ==
                additionalProperties[PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY]
        }
    }

    private fun sendMessage(
        nameSpace: String,
        message: String
    ) {
        try {
            // The namespace goes into the message's type field. Any exception while building or
            // sending is logged and swallowed, so the caller never learns that a selection failed.
            CastMessage(type = nameSpace, data = message).also {
                CLogger.d("CustomMessageTrackHandler Custom message track selection message=$it")
                castReceiverCustomMessageHandler.sendMessage(message = it)
            }
        } catch (e: Exception) {
            CLogger.d(
                throwable = e,
                message = "CustomMessageTrackHandler Exception while preparing track selection"
            )
        }
    }

    override fun clear() {
        // The flag is read again instead of reusing the choice from init. Listeners therefore
        // leave the namespaces they joined only if the flag still has the value it had at
        // construction.
        if (CastNamespaceConfig.isPerClassCastNamespaceEnabled) {
            castReceiverCustomMessageHandler.removeMessageListener(
                CUSTOM_MESSAGE_AUDIO_TRACK_UPDATE_ANNOTATION_NAMESPACE,
                castMessageListener
            )
            castReceiverCustomMessageHandler.removeMessageListener(
                CUSTOM_MESSAGE_TEXT_TRACK_UPDATE_ANNOTATION_NAMESPACE,
                castMessageListener
            )
            castReceiverCustomMessageHandler.removeMessageListener(
                CUSTOM_MESSAGE_UPDATE_TRACK_LIST_ANNOTATION_NAMESPACE,
                castMessageListener
            )
        } else {
            castReceiverCustomMessageHandler.removeMessageListener(
                namespace = CUSTOM_MESSAGE_NAMESPACE,
                onMessageListener = castMessageListener
            )
        }
    }

    override fun setActiveTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ) {
        CLogger.d(
            "CustomMessageTrackHandler Custom message track selection languageCode=$languageCode role=$role"
        )

        // A text selection is sent even with a null languageCode, as a message without a track. An
        // audio selection with a null languageCode sends nothing.
        when (trackType) {
            TrackType.TEXT_TRACK_TYPE ->
                sendMessage(
                    nameSpace = CUSTOM_MESSAGE_SELECT_TEXT_TRACK_ANNOTATION_NAMESPACE,
                    message = getTextTrackSelectMessage(languageCode, role, additionalProperties)
                )
            TrackType.AUDIO_TRACK_TYPE ->
                languageCode?.let {
                    sendMessage(
                        nameSpace = CUSTOM_MESSAGE_SELECT_AUDIO_TRACK_ANNOTATION_NAMESPACE,
                        message = getAudioTrackSelectMessage(it, role, additionalProperties)
                    )
                }
        }
    }

    companion object {
        /**
         * Namespaces for outgoing select messages. The update namespaces below are the ones the
         * listener joins when per-class namespaces are enabled.
         */
        const val CUSTOM_MESSAGE_SELECT_AUDIO_TRACK_ANNOTATION_NAMESPACE = "urn:x-cast:beam_select_audio_track"
        const val CUSTOM_MESSAGE_AUDIO_TRACK_UPDATE_ANNOTATION_NAMESPACE = "urn:x-cast:beam_audio_track_update"
        const val CUSTOM_MESSAGE_SELECT_TEXT_TRACK_ANNOTATION_NAMESPACE =
            "urn:x-cast:beam_select_text_track"
        const val CUSTOM_MESSAGE_TEXT_TRACK_UPDATE_ANNOTATION_NAMESPACE =
            "urn:x-cast:beam_text_track_update"
        const val CUSTOM_MESSAGE_UPDATE_TRACK_LIST_ANNOTATION_NAMESPACE =
            "urn:x-cast:beam_update_track_list"
        /**
         * Values written to the type field of outgoing select messages.
         */
        const val CUSTOM_MESSAGE_SELECT_AUDIO_TRACK = "SELECT_AUDIO_TRACK"
        const val CUSTOM_MESSAGE_AUDIO_TRACK_UPDATE = "AUDIO_TRACK_UPDATE"
        const val CUSTOM_MESSAGE_SELECT_TEXT_TRACK = "SELECT_TEXT_TRACK"
        const val CUSTOM_MESSAGE_TEXT_TRACK_UPDATE = "TEXT_TRACK_UPDATE"
        const val CUSTOM_MESSAGE_UPDATE_TRACK_LIST = "UPDATE_TRACK_LIST"
        /**
         * Key in additionalProperties whose value getMatchingTrack compares to tell apart tracks
         * with equal language and role.
         */
        const val PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY = "PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY"
    }
}

/*
 * Routes custom cast messages both ways. Outgoing, sendMessage hands a message to the current cast
 * session. Incoming, the session calls onMessageReceived, which passes the message to every
 * listener stored under its namespace. Listeners live in a concurrent map from namespace to a set.
 * registerToReceiver hooks this object up as the session callback for each namespace key, so
 * listeners must be added before it is called. unregisterFromReceiver removes the callbacks for
 * the same keys.
 */
package com.veltavo.player.cast.channel

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.common.internal.Preconditions
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class CastReceiverCustomMessageHandler(private val sessionManager: SessionManager) :
    Cast.MessageReceivedCallback, CastChannel {

    /**
     * Each namespace has one set, so adding the same listener twice to a namespace has no further
     * effect.
     */
    private val namespaceToListenersMap: ConcurrentMap<String, MutableSet<CastMessageListener>> =
        ConcurrentHashMap()

    /**
     * Does nothing when there is no current cast session.
     */
    override fun sendMessage(message: CastMessage) {
        sessionManager.currentCastSession?.apply {
            val type = message.type
            val data = message.data
            Preconditions.checkMainThread()
            // The message type is passed as the session's namespace argument, and the data as the
            // message body.
            sendMessage(type, data)
        }
    }

    override fun addMessageListener(namespace: String, onMessageListener: CastMessageListener) {
        namespaceToListenersMap.getOrPut(namespace) {
            mutableSetOf()
        }.add(onMessageListener)
    }

    override fun onMessageReceived(
        device: CastDevice,
        namespace: String,
        message: String,
    ) {
        namespaceToListenersMap[namespace]?.forEach {
            // The namespace becomes the message type, so a listener receives
            // CastMessage(namespace, message).
            it.onMessage(device, CastMessage(namespace, message))
        }
    }

    override fun removeMessageListener(namespace: String, onMessageListener: CastMessageListener) {
        // The namespace key stays even when its set becomes empty, so registerToReceiver still
        // registers it.
        namespaceToListenersMap[namespace]?.remove(onMessageListener)
    }

    /**
     * Only namespaces that already have a listener get registered, so add listeners before calling
     * this. Each namespace is skipped while the session is not connected.
     */
    fun registerToReceiver() {
        val namespaceToCastData = namespaceToListenersMap.keys
        namespaceToCastData.forEach { data ->
            sessionManager.currentCastSession?.apply {
                Preconditions.checkMainThread()
                if (isConnected) {
                    setMessageReceivedCallbacks(data, this@CastReceiverCustomMessageHandler)
                }
            }
        }
    }

    fun unregisterFromReceiver() {
        val namespaceToCastData = namespaceToListenersMap.keys
        namespaceToCastData.forEach { data ->
            sessionManager.currentCastSession?.apply {
                Preconditions.checkMainThread()
                removeMessageReceivedCallbacks(data)
            }
        }
    }
}

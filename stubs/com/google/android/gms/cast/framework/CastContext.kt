// Stand-in for com.google.android.gms.cast.framework (Google Cast SDK sender framework,
// play-services-cast-framework; not served): the shared cast context, its cast state, the session
// manager and a session connected to a receiver device. There is no device discovery: startSession
// connects to the device given, as the user's pick in the route dialog would.
package com.google.android.gms.cast.framework

import android.content.Context
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CastContext private constructor() {
    val sessionManager = SessionManager(this)
    private val castStateListeners = CopyOnWriteArrayList<CastStateListener>()

    var castState: Int = CastState.NOT_CONNECTED
        private set

    fun addCastStateListener(listener: CastStateListener) { castStateListeners += listener }

    fun removeCastStateListener(listener: CastStateListener) { castStateListeners -= listener }

    internal fun updateCastState(state: Int) {
        if (state == castState) return
        castState = state
        castStateListeners.forEach { it.onCastStateChanged(state) }
    }

    companion object {
        private var instance: CastContext? = null

        @JvmStatic
        @Synchronized
        fun getSharedInstance(context: Context): CastContext = instance ?: CastContext().also { instance = it }
    }
}

object CastState {
    const val NO_DEVICES_AVAILABLE = 1
    const val NOT_CONNECTED = 2
    const val CONNECTING = 3
    const val CONNECTED = 4
}

interface CastStateListener {
    fun onCastStateChanged(newState: Int)
}

interface SessionManagerListener<T> {
    fun onSessionStarting(session: T)
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionStartFailed(session: T, error: Int)
    fun onSessionEnding(session: T)
    fun onSessionEnded(session: T, error: Int)
    fun onSessionResuming(session: T, sessionId: String)
    fun onSessionResumed(session: T, wasSuspended: Boolean)
    fun onSessionResumeFailed(session: T, error: Int)
    fun onSessionSuspended(session: T, reason: Int)
}

class SessionManager internal constructor(private val castContext: CastContext) {
    private val listeners = CopyOnWriteArrayList<SessionManagerListener<CastSession>>()
    private var sessionCount = 0

    var currentCastSession: CastSession? = null
        private set

    fun addSessionManagerListener(listener: SessionManagerListener<CastSession>, sessionClass: Class<CastSession>) {
        listeners.addIfAbsent(listener)
    }

    fun removeSessionManagerListener(listener: SessionManagerListener<CastSession>, sessionClass: Class<CastSession>) {
        listeners -= listener
    }

    /** Connects a new session to the device, ending the current one first. */
    fun startSession(device: CastDevice) {
        endCurrentSession(true)
        val session = CastSession(device, "session-${++sessionCount}")
        castContext.updateCastState(CastState.CONNECTING)
        listeners.forEach { it.onSessionStarting(session) }
        session.isConnected = true
        currentCastSession = session
        listeners.forEach { it.onSessionStarted(session, session.sessionId) }
        castContext.updateCastState(CastState.CONNECTED)
    }

    /** Ends the current session; with stopCasting the receiver also stops what it plays. */
    fun endCurrentSession(stopCasting: Boolean) {
        val session = currentCastSession ?: return
        listeners.forEach { it.onSessionEnding(session) }
        if (stopCasting) session.remoteMediaClient.stop()
        session.isConnected = false
        currentCastSession = null
        listeners.forEach { it.onSessionEnded(session, 0) }
        castContext.updateCastState(CastState.NOT_CONNECTED)
    }
}

class CastSession internal constructor(val castDevice: CastDevice, val sessionId: String) {
    val remoteMediaClient = RemoteMediaClient()
    private val messageCallbacks = ConcurrentHashMap<String, Cast.MessageReceivedCallback>()

    var isConnected = false
        internal set

    /** Sends a message on a custom namespace to the receiver device. */
    fun sendMessage(namespace: String, message: String) {
        check(isConnected) { "session is not connected" }
        castDevice.receivedMessages += namespace to message
    }

    fun setMessageReceivedCallbacks(namespace: String, callback: Cast.MessageReceivedCallback) {
        messageCallbacks[namespace] = callback
    }

    fun removeMessageReceivedCallbacks(namespace: String) {
        messageCallbacks.remove(namespace)
    }

    /** A message from the receiver device on a namespace reaches the callback set for it. */
    fun onMessageFromReceiver(namespace: String, message: String) {
        messageCallbacks[namespace]?.onMessageReceived(castDevice, namespace, message)
    }
}

package com.veltavo.player.cast.channel

import android.os.Looper
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.cast.i0_2
import com.google.android.gms.internal.cast.j0_2
import com.google.android.gms.internal.cast.k0_2
import gj.e_2
import hj.j_2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import pj.n_2
import rj.o_2

class CastReceiverCustomMessageHandler(private val sessionManager: j_2) :
    e_2.d_2, CastChannel {

    /**
     * Keys are the namespaces used by registerToReceiver and unregisterFromReceiver. A namespace
     * stays a key even after its last listener is removed.
     */
    private val namespaceToListenersMap: ConcurrentMap<String, MutableSet<CastMessageListener>> =
        ConcurrentHashMap()

    /**
     * Does nothing when sessionManager.c() is null. Without i_3, the status goes to n_2 on the
     * main looper and nothing is sent.
     */
    override fun sendMessage(message: CastMessage) {
        sessionManager.c()?.apply {
            val type = message.type
            val data = message.data
            o_2.c()
            val castClient = i_3
            if (castClient == null) {
                // No client on the session: the message fails with status code 17
                val status = Status(17, null, null, null)
                n_2(Looper.getMainLooper()).h(status)
                return
            }
            val task = castClient.k(type, data)
            val resultHolder = k0_2(null)
            task.f(pk.j_2.a, i0_2(resultHolder))
            task.e(j0_2(resultHolder))
        }
    }

    override fun addMessageListener(namespace: String, onMessageListener: CastMessageListener) {
        // Adding the same listener twice has no effect, since the set ignores duplicates.
        namespaceToListenersMap.getOrPut(namespace) {
            mutableSetOf()
        }.add(onMessageListener)
    }

    override fun onMessageReceived(
        device: CastDevice,
        namespace: String,
        message: String,
    ) {
        // Messages on a namespace with no listeners are dropped.
        namespaceToListenersMap[namespace]?.forEach {
            it.onMessage(device, CastMessage(namespace, message))
        }
    }

    override fun removeMessageListener(namespace: String, onMessageListener: CastMessageListener) {
        namespaceToListenersMap[namespace]?.remove(onMessageListener)
    }

    /**
     * Only namespaces that already have a listener get registered, so add listeners before calling
     * this. Each namespace is skipped while i_3 is null or m() is false.
     */
    fun registerToReceiver() {
        val namespaceToCastData = namespaceToListenersMap.keys
        namespaceToCastData.forEach { data ->
            sessionManager.c()?.apply {
                o_2.c()
                val castClient = i_3
                if (castClient != null && castClient.m()) {
                    castClient.l(data, this@CastReceiverCustomMessageHandler)
                }
            }
        }
    }

    /**
     * Unregisters every known namespace, including ones whose listener sets are now empty.
     */
    fun unregisterFromReceiver() {
        val namespaceToCastData = namespaceToListenersMap.keys
        namespaceToCastData.forEach { data ->
            sessionManager.c()?.apply {
                o_2.c()
                i_3?.j(data)
            }
        }
    }
}

package com.veltavo.adtech.common.network

import io.reactivex.subjects.BehaviorSubject as a_2

interface NetworkConnectionStateProvider {
    /**
     * Consumers should check the Connected flags, not merely the Connected type.
     */
    val networkConnection: a_2<NetworkConnectionState>
}

package com.veltavo.adtech.common.network

import tv.a_2

interface NetworkConnectionStateProvider {
    /**
     * Consumers should check the Connected flags, not merely the Connected type.
     */
    val networkConnection: a_2<NetworkConnectionState>
}

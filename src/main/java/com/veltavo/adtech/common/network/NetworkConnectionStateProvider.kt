/*
 * The BehaviorSubject hands each new subscriber the latest connection state.
 */
package com.veltavo.adtech.common.network

import io.reactivex.subjects.BehaviorSubject

interface NetworkConnectionStateProvider {
    val networkConnection: BehaviorSubject<NetworkConnectionState>
}

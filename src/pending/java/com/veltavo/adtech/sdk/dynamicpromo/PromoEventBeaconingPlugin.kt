package com.veltavo.adtech.sdk.dynamicpromo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan

private const val SEEK_DESTINATION_EPSILON = 500L

/**
 * Emits (previous, current) pairs, so 1, 2, 3 gives (1,2), (2,3). Flows with fewer than two items
 * emit nothing.
 */
fun <T : Any> Flow<T>.withPrevious(): Flow<Pair<T, T>> = scan(Pair<T?, T?>(null, null)) { previous, current ->
    previous.second to current
}.filter { it.first != null }.map { it.first!! to it.second!! }

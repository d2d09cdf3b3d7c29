package com.veltavo.player.utils.idgenerator

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.utils.DefaultTimestampProvider
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Object used to generate playerId.
 *
 * PlayerId has:
 * - generated random id for player scope, must be the same in all player instances during single application runtime
 * - a sequence number, which is incremented on every PlayerId
 * - a timestamp from when it was generated
 */
internal object PlayerIdGenerator {

    /**
     * This is created once per process, so every PlayerId in this runtime shares it.
     */
    private val playerGlobalScopeId = UUID.randomUUID().toString()
    /**
     * The sequence starts at 1. getAndIncrement gives each caller a distinct number across
     * threads.
     */
    private var currentSequenceNumber = AtomicInteger(1)

    fun generate(): PlayerId = PlayerId(
        sequenceNumber = currentSequenceNumber.getAndIncrement(),
        timestampMs = DefaultTimestampProvider.getNowMs(),
        playerGlobalScopeId = playerGlobalScopeId,
        playerIndex = PlayerGlobalScope.playerManager.playerInstanceCount + 1
    )
}

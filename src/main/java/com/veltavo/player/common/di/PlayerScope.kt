/*
 * Fetches the per-player and per-player-UI DI scopes from the Koin container, using scope ids
 * derived from the player id. A missing scope is reported as PlayerAlreadyDestroyedException, so
 * callers treat any lookup after teardown as use of a destroyed player.
 */
package com.veltavo.player.common.di

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import org.koin.core.Koin as DiContainer
import org.koin.core.qualifier.StringQualifier as NamedQualifier
import org.koin.core.scope.Scope as DiScope

const val PLAYER_SCOPE_ID_PREFIX = "playerSession"

const val PLAYER_UI_SCOPE_ID_PREFIX = "playerUISession"

val PLAYER_SCOPE_NAME = NamedQualifier("scope_player")

val PLAYER_UI_SCOPE_NAME = NamedQualifier("scope_player_ui")

/**
 * Only looks the scope up and never creates one, so it throws until the player's scope has been
 * opened.
 */
fun DiContainer.playerScope(playerId: PlayerId): DiScope =
    getScopeOrNull(Di.toPlayerScopeId(playerId)) ?: throw PlayerAlreadyDestroyedException()

@Throws(PlayerAlreadyDestroyedException::class)
fun DiContainer.playerUIScope(playerId: PlayerId): DiScope =
    getScopeOrNull(Di.toPlayerUIScopeId(playerId)) ?: throw PlayerAlreadyDestroyedException()

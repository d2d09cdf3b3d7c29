/*
 * Keeps one Koin container for the whole process, built on the first initialize and shared by
 * every player, plus two scopes per player whose ids come from the PlayerId's global scope id and
 * sequence number. Callers initialize the container, create a player scope and a UI scope for each
 * PlayerId, then resolve objects from them with get (at once) or inject (lazily). releaseScope
 * closes both scopes of a player and closes the container once no tracked scope is left. After
 * that, koin() throws PlayerAlreadyDestroyedException until initialize runs again.
 */
package com.veltavo.player.common.di

import android.content.Context
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.reporting.Reporter
import com.veltavo.player.reporting.model.PlayerDestroyedEventReportData
import com.veltavo.player.utils.log.PLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.koinApplication

internal object Di {

    private const val TAG = "Di"

    private var koinInstance: Koin? = null
    /**
     * Ids of the scopes made by the create methods. When releaseScope leaves this set empty, the
     * container is closed.
     */
    private val activeScopes = HashSet<String>()

    // Extra modules loaded on initialize, set from tests
    private var testModules: List<Module>? = null

    fun loadModule(vararg modules: Module) {
        // Loads with override allowed. Does nothing before initialize or after the container is
        // released.
        koinInstance?.loadModules(modules.toList(), true)
    }

    /**
     * Test modules are read only when the container is built, so set them before the first
     * initialize.
     */
    fun setTestModules(modules: List<Module>?) {
        testModules = modules
    }

    @Synchronized
    fun initialize(context: Context, vararg modules: Module): Koin {
        PLogger.i(TAG, "Di: initialize() before koinInstance initialized")

        // Later calls reuse the existing container and ignore the modules passed to them.
        if (koinInstance == null) {
            val app = koinApplication {
                // Registers the application context rather than the context passed in.
                androidContext(context.applicationContext)
                modules(modules.toList())
                testModules?.let { modules(it) }
            }
            koinInstance = app.koin
        }

        PLogger.i(TAG, "Di: initialize() after koinInstance initialized")

        return koin()
    }

    fun isReleased() = koinInstance == null

    /**
     * Also true when the container itself is gone, since the safe call then yields null.
     */
    fun isScopeReleased(scopeId: String) = koinInstance?.getScopeOrNull(scopeId) == null

    fun koinOrNull(): Koin? = koinInstance

    fun koin(): Koin {
        // The lazy-message lambda throws, so a missing container surfaces as
        // PlayerAlreadyDestroyedException, not IllegalStateException.
        checkNotNull(koinInstance) { throw PlayerAlreadyDestroyedException() }
        return koinInstance!!
    }

    /**
     * Only the lookup of the object is deferred. koin() and getScope run at call time, so a
     * released container or a missing scope fails here and not on first access.
     */
    inline fun <reified T : Any> injectFromScope(
        scopeId: String,
        parameters: ParametersHolder = emptyParametersHolder(),
        qualifier: Qualifier? = null
    ): Lazy<T> = koin().getScope(scopeId).inject<T>(qualifier, LazyThreadSafetyMode.SYNCHRONIZED) { parameters }

    inline fun <reified T : Any> injectFromPlayerScope(
        playerId: PlayerId,
        parameters: ParametersHolder = emptyParametersHolder(),
        qualifier: Qualifier? = null
    ): Lazy<T> = injectFromScope(playerId.toPlayerScopeId(), parameters, qualifier)

    inline fun <reified T : Any> injectFromPlayerUIScope(
        playerId: PlayerId,
        parameters: ParametersHolder = emptyParametersHolder(),
        qualifier: Qualifier? = null
    ): Lazy<T> = injectFromScope(playerId.toPlayerUIScopeId(), parameters, qualifier)

    inline fun <reified T : Any> getFromScope(
        scopeId: String,
        parameters: ParametersHolder = emptyParametersHolder(),
        qualifier: Qualifier? = null
    ): T = koin().getScope(scopeId).get<T>(qualifier) { parameters }

    inline fun <reified T : Any> getFromPlayerScope(
        playerId: PlayerId,
        parameters: ParametersHolder = emptyParametersHolder(),
        qualifier: Qualifier? = null
    ): T {
        return getFromScope(playerId.toPlayerScopeId(), parameters, qualifier)
    }

    inline fun <reified T : Any> getFromPlayerUIScope(
        playerId: PlayerId,
        parameters: ParametersHolder = emptyParametersHolder(),
        qualifier: Qualifier? = null
    ): T {
        return getFromScope(playerId.toPlayerUIScopeId(), parameters, qualifier)
    }

    /**
     * Runs only at the end of releaseScope. A player whose scopes are still tracked keeps the
     * container open.
     */
    private fun releaseKoinIfLastScope() {
        if (activeScopes.isEmpty()) {
            koinInstance?.close()
            koinInstance = null
        }
    }

    fun releaseScope(playerId: PlayerId) {
        PLogger.i(TAG, "Di: releaseScope() before koinInstance = $koinInstance")
        // No event is reported once the container is gone, so releasing an already released player
        // reports nothing.
        if (koinInstance != null) Reporter.event(PlayerDestroyedEventReportData(playerId))
        // A missing scope is skipped, but its id is still removed from the tracked set below.
        koinInstance?.getScopeOrNull(playerId.toPlayerScopeId())?.close()
        activeScopes.remove(playerId.toPlayerScopeId())
        koinInstance?.getScopeOrNull(playerId.toPlayerUIScopeId())?.close()
        activeScopes.remove(playerId.toPlayerUIScopeId())
        releaseKoinIfLastScope()
        PLogger.i(TAG, "Di: releaseScope() after koinInstance = $koinInstance")
    }

    /**
     * For example, global scope id "a" with sequence number 3 gives "playerSession-a-3". The UI
     * scope id differs only in its prefix.
     */
    fun PlayerId.toPlayerScopeId() = "playerSession-$playerGlobalScopeId-$sequenceNumber"
    fun PlayerId.toPlayerUIScopeId() = "playerUISession-$playerGlobalScopeId-$sequenceNumber"
    /**
     * These plain-argument forms use distinct JVM names because they would otherwise share a JVM
     * signature with the extensions above.
     */
    @JvmName("playerScopeIdOf") fun toPlayerScopeId(playerId: PlayerId) = playerId.toPlayerScopeId()
    @JvmName("playerUIScopeIdOf") fun toPlayerUIScopeId(playerId: PlayerId) = playerId.toPlayerUIScopeId()

    fun createPlayerScope(playerId: PlayerId): Scope {
        val scope = koin().createScope(playerId.toPlayerScopeId(), PLAYER_SCOPE_NAME)
        // Declares the PlayerId inside the new scope so definitions in that scope can resolve it,
        // replacing any earlier declaration.
        scope.declare(playerId, secondaryTypes = emptyList(), allowOverride = true)
        activeScopes.add(scope.id)
        return scope
    }

    fun createPlayerUIScope(playerId: PlayerId): Scope {
        val scope = koin().createScope(playerId.toPlayerUIScopeId(), PLAYER_UI_SCOPE_NAME)
        scope.declare(playerId, secondaryTypes = emptyList(), allowOverride = true)
        activeScopes.add(scope.id)
        return scope
    }
}

/*
 * Lazily obtains a PlayheadDataProvider: invoking it calls get on the captured Koin scope with the
 * stored qualifier and parameter supplier, so lookup happens at call time, not construction.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.PlayheadDataProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SpecialInjectPlayheadDataProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<PlayheadDataProvider> {
    override fun invoke(): PlayheadDataProvider =
        scope.get(qualifier = qualifier, parameters = parameters, clazz = PlayheadDataProvider::class)
}

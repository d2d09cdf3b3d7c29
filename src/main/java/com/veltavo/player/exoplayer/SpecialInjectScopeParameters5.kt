/*
 * Holds a Koin ParametersHolder and hands back that same holder when invoked.
 */
package com.veltavo.player.exoplayer

import org.koin.core.parameter.ParametersHolder

class SpecialInjectScopeParameters5(private val parameters: ParametersHolder) : Function0<ParametersHolder> {
    override fun invoke() = parameters
}

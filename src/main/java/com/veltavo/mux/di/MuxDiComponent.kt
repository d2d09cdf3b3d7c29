package com.veltavo.mux.di

import org.koin.core.Koin as b_2
import org.koin.core.component.KoinComponent as a_2

/**
 * Resolves dependencies from the container supplied by [koinInstance].
 */
internal interface MuxDiComponent : a_2 {
    /**
     * Lookups always go to whatever koinInstance returns, so each implementer picks the container.
     */
    override fun getKoin(): b_2 = koinInstance

    val koinInstance: b_2
}

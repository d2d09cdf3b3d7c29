package com.veltavo.mux.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Resolves dependencies from the container supplied by [koinInstance].
 */
internal interface MuxDiComponent : KoinComponent {
    /**
     * Lookups always go to whatever koinInstance returns, so each implementer picks the container.
     */
    override fun getKoin(): Koin = koinInstance

    val koinInstance: Koin
}

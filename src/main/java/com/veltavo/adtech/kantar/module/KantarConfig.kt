/*
 * Extends the client config with a market that is read from its site unless an implementer
 * overrides it.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.kantar.config.KantarClientConfig

interface KantarConfig: KantarClientConfig {
    val market: KantarMarket
        get() {
            return site.market
        }
}

package com.veltavo.adtech.common.extensions

import vu.b_2
import vu.c_2

/**
 * Receiver-first form of compositeDisposable.c(this). It returns nothing.
 */
internal fun c_2.compositeWith(compositeDisposable: b_2) {
    compositeDisposable.c(this)
}

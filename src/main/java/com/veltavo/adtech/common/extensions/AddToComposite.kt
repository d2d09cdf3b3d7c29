package com.veltavo.adtech.common.extensions

import io.reactivex.disposables.CompositeDisposable as b_2
import io.reactivex.disposables.Disposable as c_2

/**
 * Receiver-first form of compositeDisposable.c(this). It returns nothing.
 */
internal fun c_2.compositeWith(compositeDisposable: b_2) {
    compositeDisposable.add(this)
}

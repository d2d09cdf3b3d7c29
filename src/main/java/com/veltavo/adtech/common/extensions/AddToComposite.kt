/*
 * Lets a Disposable add itself to a CompositeDisposable, so that disposing the composite also
 * disposes it.
 */
package com.veltavo.adtech.common.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal fun Disposable.compositeWith(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

package com.veltavo.adtech.sdk.compat

import io.reactivex.Observable

/**
 * The player publishes its events on RxJava 3 while the ad-tech core runs on RxJava 2: the compat
 * bridge hands each player stream on as it comes, disposing the player subscription with its own.
 */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.toV2(): Observable<T> =
    Observable.create { emitter ->
        val subscription = subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete)
        emitter.setCancellable { subscription.dispose() }
    }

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

/**
 * The other way, for the parts of the SDK written on RxJava 3 that take the core's RxJava 2 streams.
 */
fun <T : Any> Observable<T>.toV3(): io.reactivex.rxjava3.core.Observable<T> =
    io.reactivex.rxjava3.core.Observable.create { emitter ->
        val subscription = subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete)
        emitter.setCancellable { subscription.dispose() }
    }

@file:JvmName("EventKt")

package com.veltavo.adtech.core.models

import tv.MetricSubject

/**
 * Passes the receiver itself to the subject, whose type must match T.
 */
internal fun <T : Event> T.publish(publisher: MetricSubject<T>) = publisher.onNext(this)

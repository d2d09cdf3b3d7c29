/*
 * Lets any module event push itself onto a given RxJava subject.
 */
@file:JvmName("EventKt")

package com.veltavo.adtech.core.models

import com.veltavo.adtech.core.modules.events.AdModuleEvent
import io.reactivex.subjects.Subject as MetricSubject

internal fun <T : AdModuleEvent> T.publish(publisher: MetricSubject<T>) = publisher.onNext(this)

/*
 * Events pushed to inputEvents drive Comscore calls until release is called.
 */
package com.veltavo.adtech.sdk.comscore.adapter

import io.reactivex.subjects.PublishSubject

internal interface ComscorePluginAdapter {
    val inputEvents: PublishSubject<ComscorePluginOutputEvent>

    fun release()
}

/*
 * Wraps Tracker.getInstance in a class, so the adapter can take a replacement factory through its
 * constructor.
 */
package com.veltavo.adtech.kantar.adapter

import android.content.Context
import analytics.Tracker

internal class KantarStreamsFactory {

    fun create(site: String, appName: String, context: Context, market: String): Tracker? {
        return Tracker.getInstance(site, appName, context, market)
    }
}

/*
 * Reads the bundled raw script resource into one String, deferred in a Single that does the read
 * on the io scheduler once subscribed.
 */
package com.veltavo.adtech.sdk.openmeasurement.adapter

import android.content.Context
import com.veltavo.adtech.sdk.R
import io.reactivex.Single
import java.io.BufferedReader
import io.reactivex.internal.operators.single.SingleFromCallable as ScriptEngine
import io.reactivex.schedulers.Schedulers

/**
 * Loads the Omid JavaScript code.
 */
internal class JsLoader private constructor() {
    companion object {

        /**
         * Retrieves Omid JavaScript code.
         */
        fun getOmidJs(context: Context): Single<String> {
            // The callable runs again for each subscription, so every subscriber rereads the
            // resource.
            return ScriptEngine<String> {
                // use closes the stream even when reading throws, and the Single emits that
                // exception as an error.
                context.resources
                    .openRawResource(R.raw.omsdk_v1)
                    .bufferedReader()
                    .use(BufferedReader::readText)
            }.subscribeOn(Schedulers.io())
        }
    }
}

/*
 * Runs one of two deferred tasks chosen by kind: 0 loads an animation asset for a
 * LottieAnimationView, and any other value fetches third-party data through a repository's API.
 */
package app.async

import com.airbnb.lottie.LottieAnimationView
import com.permutive.android.thirdparty.api.model.ThirdPartyDataBody
import java.util.concurrent.Callable
import thirdparty.ThirdPartyDataRepository

class ResultCallable(val kind: Int, val target: Any?, val argument: Any?) : Callable<Any?> {
    /**
     * target and argument are cast inside each branch, so a mismatch with kind throws a
     * ClassCastException when call runs.
     */
    override fun call(): Any? = when (kind) {
        0 -> {
            val view = target as LottieAnimationView
            val cacheKey = argument as String
            // When the view's m flag is set, the key is also passed with an asset_ prefix as the
            // third argument; otherwise null goes in its place.
            if (view.m) {
                val cache = CompositionLoader.cache
                CompositionLoader.loadAsset(view.context, cacheKey, "asset_$cacheKey")
            } else {
                CompositionLoader.loadAsset(view.context, cacheKey, null)
            }
        }
        else -> {
            val repo = target as ThirdPartyDataRepository
            @Suppress("UNCHECKED_CAST")
            val body = argument as Map<String, String>
            // The string map becomes the request body, and the call's result is returned.
            repo.api.getData(ThirdPartyDataBody(body))
        }
    }
}

/*
 * Supplies the Cast framework's configuration. The constructor builds notification options that
 * open CastExpandedControllerActivity and wraps them in media options. getCastOptions then
 * combines those with the app id for the given context, empty lists and a fixed set of flags. No
 * extra session providers are added.
 */
package com.veltavo.player.cast.options

import android.content.Context
import androidx.annotation.Keep
import castcore.ProcessStepFunction
import castframework.CastOptions
import castframework.OptionsProvider
import castframework.SessionProvider
import castmedia.CastMediaOptions
import castmedia.NotificationOptions
import com.veltavo.player.cast.controller.expanded.CastExpandedControllerActivity
import com.veltavo.player.cast.utils.CastAppIdProvider
import com.google.android.gms.internal.cast.p1_2
import com.google.android.gms.internal.cast.s1_2
import com.google.android.gms.internal.cast.u1_2

/**
 * Keep stops code shrinkers from removing or renaming this class.
 */
@Keep
internal class CastOptionsProvider : OptionsProvider {

    private val castMediaOptions: CastMediaOptions
    private val notificationOptions: NotificationOptions

    /**
     * notificationOptions has to be built first, because the media options constructor below takes
     * it as an argument.
     */
    init {
        notificationOptions =
            NotificationOptions.Builder().apply { a = CastExpandedControllerActivity::class.java.name }.build()

        NotificationOptions.Builder().build()

        // Names the framework's MediaIntentReceiver as the receiver class and the expanded
        // controller activity as the target activity.
        castMediaOptions = CastMediaOptions(
            "com.google.android.gms.cast.framework.media.MediaIntentReceiver",
            CastExpandedControllerActivity::class.java.name,
            null,
            notificationOptions,
            false,
            true
        )
    }

    /**
     * Builds a new CastOptions on every call and reads the app id from the given context each
     * time, instead of caching it.
     */
    override fun getCastOptions(context: Context): CastOptions {
        val supportedList = ArrayList<String>()
        val stepFunction = ProcessStepFunction()
        val extraList = ArrayList<String>()
        val castAppId = CastAppIdProvider(context).getCastAppId()
        val castMediaOptions = this.castMediaOptions
        // Falls back to the default media options when none are set
        val mediaOptions = (if (castMediaOptions == null) p1_2.a else u1_2(castMediaOptions)).a(CastOptions.s)
        val styleOptional = CastOptions.q
        s1_2.c(styleOptional, "use Optional.orNull() instead of Optional.or(null)")
        val styleOptionalFallback = CastOptions.r
        s1_2.c(styleOptionalFallback, "use Optional.orNull() instead of Optional.or(null)")

        // The cast to CastMediaOptions throws a ClassCastException if the value chosen above is of
        // some other type.
        return CastOptions(
            castAppId, supportedList, true, stepFunction, true, mediaOptions as CastMediaOptions, true,
            0.05000000074505806, false, false, false, extraList, true, false, styleOptional, styleOptionalFallback
        )
    }

    /**
     * Returns an empty list, so this provider registers no additional session providers.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider> = emptyList()
}

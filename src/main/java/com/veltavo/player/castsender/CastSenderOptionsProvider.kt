package com.veltavo.player.castsender

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

/**
 * Gives the cast framework options built from the shared receiverId, with no extra session
 * providers.
 */
internal class CastSenderOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions.Builder()
            .setReceiverApplicationId(receiverId ?: "")
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider> {
        return emptyList()
    }

    companion object {
        /**
         * Written by CastSenderController.init. While it is null, getCastOptions uses an empty
         * string and initialised reports false.
         */
        var receiverId: String? = null

        val initialised: Boolean
            get() = receiverId != null
    }
}

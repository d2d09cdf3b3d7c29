/*
 * Creates a separately named Firebase app from string resources and hands out the Remote Config
 * instance bound to it. fetchRemoteConfig and getFirebaseConfig find that app by name in
 * CloudApp.getApps(), so they do nothing or return null until firebaseSetup has run. When setup
 * creates the app, it also sets a minimum fetch interval on the Remote Config instance, and later
 * fetches use that interval.
 */
package com.veltavo.player.remoteconfig

import android.app.Application
import com.google.android.gms.common.internal.Preconditions as PositionMapper
import com.google.firebase.FirebaseApp as CloudApp
import com.google.firebase.FirebaseOptions as CloudAppOptions
import com.veltavo.player.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as TvContractHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.android.gms.tasks.OnCompleteListener as TaskCompleteListener

/**
 * application is used only to read the resource strings and as the context passed to
 * initializeApp.
 */
internal class FirebaseManager(
    private val application: Application
) {
    companion object {
        /**
         * Applied only when firebaseSetup creates the app, so changing it has no effect on an app
         * that already exists.
         */
        private const val REMOTE_CONFIG_MIN_FETCH_INTERVAL: Long = 21600 // 6 hours (number of seconds in 6 hours)
        /**
         * Keeps this app apart from the default Firebase app; every lookup in this class compares
         * against this name.
         */
        private const val PLAYER_FIREBASE_APPLICATION_NAME = "playerApp"
    }

    /**
     * If the named app is missing, for example before firebaseSetup, it returns early and the
     * listener is never called.
     */
    fun fetchRemoteConfig(onCompleteListener: TaskCompleteListener<Boolean>) {
        val firebaseConfig = getFirebaseConfig() ?: return

        // Fetch using the stored minimum fetch interval, then activate what was fetched
        firebaseConfig.fetchAndActivate()
            .addOnCompleteListener(onCompleteListener)
    }

    fun firebaseSetup() {
        // ensureNotDeleted runs on each app scanned until a name match is found, so it also runs
        // on apps that are not the match.
        val firebaseApp = CloudApp.getApps()
            .firstOrNull { it.ensureNotDeleted(); it.name == PLAYER_FIREBASE_APPLICATION_NAME }

        // The app is built only when no app with this name exists, so a second call does nothing.
        if (null == firebaseApp) {
            val applicationApiKey = application.resources.getString(R.string.api_key)
            // Only the api key and application id are checked for emptiness; the project id and
            // storage bucket are passed as read.
            PositionMapper.checkNotEmpty(applicationApiKey, "ApiKey must be set.")
            val applicationId = application.resources.getString(R.string.application_id)
            PositionMapper.checkNotEmpty(applicationId, "ApplicationId must be set.")
            val projectId = application.resources.getString(R.string.player_project_id)
            val storageBucketUrl = application.resources.getString(R.string.storage_bucket_url)

            // The arguments are positional: the application id comes before the api key, and the
            // storage bucket before the project id.
            val firebaseOptions = CloudAppOptions(
                applicationId,
                applicationApiKey,
                null,
                null,
                null,
                storageBucketUrl,
                projectId
            )

            CloudApp.initializeApp(
                application,
                PLAYER_FIREBASE_APPLICATION_NAME,
                firebaseOptions
            ).run {
                ensureNotDeleted()
                // This Remote Config instance is bound to the named app, not the default one,
                // which matches the lookup in getFirebaseConfig.
                val remoteConfig = TvContractHelper.getInstance(this)
                val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
                settingsBuilder.setMinimumFetchIntervalInSeconds(REMOTE_CONFIG_MIN_FETCH_INTERVAL)
                remoteConfig.setConfigSettingsAsync(settingsBuilder.build())
            }
        }
    }

    /**
     * Returns null when the named app is absent; callers treat that null as a reason to use
     * defaults or to skip the fetch.
     */
    fun getFirebaseConfig(): TvContractHelper? {
        return CloudApp.getApps()
            .firstOrNull { it.ensureNotDeleted(); it.name == PLAYER_FIREBASE_APPLICATION_NAME }
            ?.run { ensureNotDeleted(); TvContractHelper.getInstance(this) }
    }
}

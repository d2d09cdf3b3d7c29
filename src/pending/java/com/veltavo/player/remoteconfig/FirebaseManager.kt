package com.veltavo.player.remoteconfig

import android.app.Application
import androidx.activity.b_2
import checks.PositionMapper
import cloudapp.CloudApp
import cloudapp.CloudAppOptions
import com.veltavo.adtech.sdk.ad.ui.viewmodel.CallbackAdapter
import com.veltavo.player.R
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import configfetch.FetchContinuation
import configservice.ApplySettingsCallable
import configservice.ConditionPredicate
import configservice.StreamSegmentReducer
import configservice.TvContractHelper
import executors.CompositionLoader
import taskapi.TaskCalls
import taskapi.TaskCompleteListener

/**
 * Looks the named "playerApp" instance up on every call instead of holding it, so each call sees
 * the current app list.
 */
internal class FirebaseManager(
    private val application: Application
) {
    companion object {
        private const val REMOTE_CONFIG_MIN_FETCH_INTERVAL: Long = 21600 // 6 hours (number of seconds in 6 hours)
        private const val PLAYER_FIREBASE_APPLICATION_NAME = "playerApp"
    }

    fun fetchRemoteConfig(onCompleteListener: TaskCompleteListener<Boolean>) {
        // Returns before the fetch when firebaseSetup has not created the app, so the listener is
        // never called.
        val firebaseConfig = getFirebaseConfig() ?: return

        // Fetch using the stored minimum fetch interval and the base fetch type header
        val fetchHandler = firebaseConfig.fetchHandler
        // Uses the interval stored by the settings step, falling back to ConfigFetchHandler.i when
        // none was stored.
        val minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.i)
        // Copied so adding the fetch-type header leaves the handler's own header map unchanged.
        val customHeaders = HashMap(fetchHandler.h)
        customHeaders["X-Firebase-RC-Fetch-Type"] = "BASE/1"

        fetchHandler.e.b()
            .h(fetchHandler.c, FetchContinuation(fetchHandler, minimumFetchInterval, customHeaders))
            .o(CompositionLoader.INSTANCE, b_2())
            .o(firebaseConfig.executor, CallbackAdapter(10, firebaseConfig))
            ?.c(onCompleteListener)
    }

    /**
     * Creates the app only when none named "playerApp" exists, so repeat calls change nothing.
     */
    fun firebaseSetup() {
        val firebaseApp = CloudApp.getApps()
            .firstOrNull { it.ensureNotDeleted(); it.name == PLAYER_FIREBASE_APPLICATION_NAME }

        if (null == firebaseApp) {
            val applicationApiKey = application.resources.getString(R.string.api_key)
            // Throws with this message when the resource is empty; project id and bucket URL are
            // not checked.
            PositionMapper.checkNotEmpty(applicationApiKey, "ApiKey must be set.")
            val applicationId = application.resources.getString(R.string.application_id)
            PositionMapper.checkNotEmpty(applicationId, "ApplicationId must be set.")
            val projectId = application.resources.getString(R.string.player_project_id)
            val storageBucketUrl = application.resources.getString(R.string.storage_bucket_url)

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
                val remoteConfig = components.get(ConditionPredicate::class.java).getDefaultConfig()
                val settingsBuilder = StreamSegmentReducer.Builder()
                settingsBuilder.minimumFetchInterval = REMOTE_CONFIG_MIN_FETCH_INTERVAL
                // The returned task is not awaited, so this method returns before the 6-hour
                // interval is applied.
                TaskCalls.call(
                    remoteConfig.executor,
                    ApplySettingsCallable(remoteConfig, StreamSegmentReducer(settingsBuilder))
                )
            }
        }
    }

    /**
     * Null until firebaseSetup has created the named app.
     */
    fun getFirebaseConfig(): TvContractHelper? {
        return CloudApp.getApps()
            .firstOrNull { it.ensureNotDeleted(); it.name == PLAYER_FIREBASE_APPLICATION_NAME }
            ?.run { ensureNotDeleted(); components.get(ConditionPredicate::class.java).getDefaultConfig() }
    }
}

/*
 * Creates a WorkspaceSyncSource for the session's workspace. It links a ScriptStore cache, the
 * config provider and a network error handler to a Retrofit fetch function.
 */
package app.session

import com.permutive.android.engine.api.ScriptApi
import engine.WorkspaceSyncSource
import retrofit2.converter.scalars.ScalarsConverterFactory

// Builds the sync script source, fetching either the state sync script or the event sync script
internal class ScriptServiceFactory(private val session: SessionScope) : () -> WorkspaceSyncSource {
    override fun invoke(): WorkspaceSyncSource = with(session) {
        // The scalars converter lets Retrofit hand back the script body as a plain string.
        val retrofit = retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create()).build()
        WorkspaceSyncSource(
            workspaceId,
            ScriptStore(session),
            configProvider,
            NetworkErrorHandler(session),
            if (useStateSync) {
                // ScriptStore uses the same useStateSync flag to choose its cache key, so the
                // fetched script and the stored script always belong to the same mode.
                retrofit.create(ScriptApi::class.java)::getStateSyncScript
            } else {
                retrofit.create(ScriptApi::class.java)::getEventSyncScript
            }
        )
    }
}

/*
 * Supplies a lambda creating a MicsClient from NetworkModule's API and AppModule's graph.
 */
package injection

import app.mics.MicsClient

public inline val SelteviaApiProvider: () -> Any
    get() = {
        MicsClient(
            NetworkModule.micsApi,
            AppModule.dependencyGraph,
        )
    }

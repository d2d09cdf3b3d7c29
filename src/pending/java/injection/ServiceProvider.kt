/*
 * Supplies a lambda building an IntegrityChecker from the app context, AppModule's dependency
 * graph and repository.
 */
package injection

import app.integrity.IntegrityChecker

public inline val ServiceProvider: () -> Any
    get() = {
        IntegrityChecker(
            AppModule.application.applicationContext,
            AppModule.dependencyGraph,
            AppModule.micsRepository,
        )
    }

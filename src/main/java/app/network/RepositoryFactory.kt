/*
 * Holds one repository, Moshi instance and error reporter, and creates JsonCache stores for any
 * type that share all three.
 */
package app.network

import errorreporting.ErrorReporter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

public class RepositoryFactory(
  public val repository: PreferencesMigrator,
  private val moshi: Moshi,
  private val errorReporter: ErrorReporter
) {

  public fun <T : Any?> createCache(type: Type): JsonCache<T> =
    JsonCache(repository, type, moshi, errorReporter)
}

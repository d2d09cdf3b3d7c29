/*
 * Stores values of one reflected type as JSON strings in a PreferencesMigrator under string keys,
 * converting them through a Moshi adapter built once per cache.
 */
package app.network

import errorreporting.ErrorReporter
import arrow.core.getOrElse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Type

public class JsonCache<T : Any?>(
  private val repository: PreferencesMigrator,
  type: Type,
  moshi: Moshi,
  private val errorReporter: ErrorReporter
) : Store<T> {

  private val adapter = moshi.adapter<T>(type)

  override fun get(key: String): T? {
    // A missing key, a decoded JSON null, or a decode failure all give null; IO and JSON data
    // errors are reported instead of thrown.
    return arrow.core.Option.fromNullable(repository.getString2(key))
        .flatMap {
          try {
            arrow.core.Option.fromNullable(adapter.fromJson(it))
          } catch (e: IOException) {
            errorReporter.report("Error decoding json string", e)
            arrow.core.None
          } catch (e: JsonDataException) {
            errorReporter.report("Error decoding json string", e)
            arrow.core.None
          }
        }
        .getOrElse { null }
  }

  override fun getRaw(key: String): String? {
    return repository.getString2(key)
  }

  override fun put(value: T, key: String) {
    // A null value is stored as a null string, not as JSON text.
    arrow.core.Option.fromNullable(value).map(adapter::toJson).getOrElse { null }
      .let { repository.putString2(key, it) }
  }
}

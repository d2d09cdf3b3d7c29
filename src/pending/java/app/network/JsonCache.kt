package app.network

import app.reporting.ErrorReporter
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

  /**
   * Built once per cache, so construction fails if Moshi has no adapter for type.
   */
  private val adapter = moshi.adapter<T>(type)

  override fun get(key: String): T? {
    return h7.h.a(
      h7.h.b(repository.getString2(key))
        .a {
          // Malformed or mismatched stored JSON is reported and read as absent instead of thrown;
          // other exceptions still propagate.
          try {
            h7.h.b(adapter.fromJson(it))
          } catch (e: IOException) {
            errorReporter.report("Error decoding json string", e)
            h7.d_2.a
          } catch (e: JsonDataException) {
            errorReporter.report("Error decoding json string", e)
            h7.d_2.a
          }
        }
    ) { null }
  }

  /**
   * Returns stored text without decoding, so nothing is reported here.
   */
  override fun getRaw(key: String): String? {
    return repository.getString2(key)
  }

  override fun put(value: T, key: String) {
    h7.h.a(h7.h.b(value).b(adapter::toJson)) { null }
      .let { repository.putString2(key, it) }
  }
}

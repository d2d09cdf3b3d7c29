/*
 * Turns a failed Retrofit call's throwable into a RequestException built from the HTTP status code
 * and the result of decoding the error body with the given adapter.
 */
package app.network

import com.permutive.android.common.model.RequestError
import com.squareup.moshi.JsonAdapter
import retrofit2.HttpException

public fun Throwable.mapHttpError(
  errorAdapter: JsonAdapter<RequestError>
): Throwable {
  // Only retrofit HttpException has a response and status code, so any other throwable is returned
  // as it is.
  if (this !is HttpException) {
    return this
  }
  return h7.h.a(
    h7.h.b(response())
      .a { h7.h.b(it.errorBody()) }
      .a {
        // Only non-fatal failures while parsing the error body are captured; fatal ones propagate.
        val parsed = try {
          h7.a_2.b_2(errorAdapter.fromJson(y00.w.b(y00.w.f(it.byteStream()))))
        } catch (e: Throwable) {
          if (!h7.c_2.a(e)) {
            throw e
          }
          h7.a_2.a_3(e)
        }
        when (parsed) {
          is h7.a_2.b_2 -> h7.i(parsed.a)
          is h7.a_2.a_3 -> h7.d_2.a
        }
      }
      .a { h7.h.b(it) }
      .b { RequestException(code(), it) }
  ) { this }
}

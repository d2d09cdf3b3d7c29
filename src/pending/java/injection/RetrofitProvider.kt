/*
 * Supplies a lambda that builds a new Retrofit on each call. It reads NetworkModule's base URL,
 * Gson instance and HTTP client at that time.
 */
package injection

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

public inline val RetrofitProvider: () -> Any
    get() = {
        Retrofit.Builder()
            .baseUrl(NetworkModule.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(NetworkModule.gson))
            .client(NetworkModule.httpClient)
            .build()
    }

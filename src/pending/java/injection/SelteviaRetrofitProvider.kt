/*
 * Supplies a lambda that has NetworkModule's Retrofit create an a_2 implementation.
 */
package injection

import com.telvovan.sdk.private_.network.a_2

public inline val SelteviaRetrofitProvider: () -> Any
    get() = {
        NetworkModule.retrofit.create(a_2::class.java)
    }

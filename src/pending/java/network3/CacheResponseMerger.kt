package network3

import java.util.Locale

class CacheResponseMerger : r7.b_2 {

    override fun a(response: r7.r_2): r7.b_2.a_2 =
        r7.b_2.a_2(response)

    override fun b(response: r7.r_2?, networkResponse: r7.r_2): r7.b_2.b_3 {

        // Return the network response unless it is a 304 answer for a cached response
        if (networkResponse.a != 304 || response == null) {
            return r7.b_2.b_3(networkResponse)
        }

        // Merge the cached headers with the network headers, whose names are lower-cased
        val headers = LinkedHashMap<String, MutableList<String>>()
        // Cached names keep their case while network names are lower-cased. A network value
        // therefore replaces a cached one only when the cached key is already lower-case, e.g.
        // "etag".
        for ((key, values) in response.d.a) {
            headers[key] = values.toMutableList()
        }
        for ((key, values) in networkResponse.d.a) {
            headers[key.lowercase(Locale.ROOT)] = values.toMutableList()
        }

        val mergedResponse = r7.r_2(
            networkResponse.a,
            networkResponse.b,
            networkResponse.c,
            r7.o_2(headers.toMap()),
            null,
            networkResponse.f,
        )

        return r7.b_2.b_3(mergedResponse)
    }

}

// Stand-in for the Mux Core SDK's customer player data (vendor SDK, served by no registry): the
// environment key, viewer, page type and player fields the app sets, sent with every beacon.
package metrics

import zm.QueryData

class ProgressEventMapper : QueryData() {
    fun d(key: String, value: String) = put(key, value)
}

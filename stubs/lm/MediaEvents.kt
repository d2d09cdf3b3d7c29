// Stand-in for the Open Measurement SDK's media-event types, inlined in the ad-tech SDK under the short names
// lm.b_2 (MediaEvents of a session), lm.a_2 (InteractionType), lm.c_2 (PlayerState) and lm.d_2 (Position).
// Each enum reads as the value the scripts receive.
package lm

class b_2(@JvmField val a: km.j_2)

enum class a_2(private val value: String) {
    CLICK("click");

    override fun toString() = value
}

enum class c_2(private val value: String) {
    NORMAL("normal"),
    FULLSCREEN("fullscreen");

    override fun toString() = value
}

enum class d_2(private val value: String) {
    PREROLL("preroll"),
    MIDROLL("midroll"),
    POSTROLL("postroll"),
    STANDALONE("standalone");

    override fun toString() = value
}

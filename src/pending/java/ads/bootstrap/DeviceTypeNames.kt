/*
 * Converts a user-id and map pair by replacing the map, keeps only pairs whose first element is
 * positive, and builds platform names and prefix, value and suffix strings. Both constructors
 * produce the same stateless instance.
 */
package ads.bootstrap

class DeviceTypeNames() : b6.e3_2.e_2<Any?, b6.g0_2>, xu.o_2<Any?, Any?>, xu.p_2<Any?> {

    constructor(s: String?) : this()

    override fun apply_2(value: Any?): Any? {
        val pair = value as wv.r_2<*, *>
        val userId = pair.a as String?
        val map = pair.b as Map<*, *>?
        return wv.r_2(userId, nn.c_2.a(map))
    }

    /**
     * Values of 0 or below fail the test. The first element may be any Number and is compared
     * after toInt.
     */
    override fun test(value: Any?): Boolean =
        ((value as wv.r_2<*, *>).a as Number).toInt() > 0

    override fun b(session: b6.g0_2, controller: b6.q_2.d_2?, sequence: Int): Any? {
        (session as b6.o_2).t(controller)
        throw NullPointerException()
    }

    companion object {
        @JvmStatic
        fun platformName(type: Int): String = when (type) {
            1 -> "android"
            2 -> "androidtv"
            3 -> "firetv"
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun wrapInt(value: Int, prefix: String?, suffix: String?): String =
            StringBuilder(prefix).append(value).append(suffix).toString()

        @JvmStatic
        fun wrapBoolean(prefix: String?, suffix: String?, flag: Boolean): String =
            StringBuilder(prefix).append(flag).append(suffix).toString()

        @JvmStatic
        fun appendLists(
            builder: StringBuilder,
            first: List<*>?,
            separator: String?,
            second: List<*>?,
            end: String?,
        ) {
            // Lists are appended through their toString, for example [a, b]. A null argument
            // appends the text null.
            builder.append(first)
            builder.append(separator)
            builder.append(second)
            builder.append(end)
        }
    }
}

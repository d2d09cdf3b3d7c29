// Stand-in for the IAB Open Measurement SDK's activation state (its Omid singleton), which the ad-tech SDK
// inlines under the short name jm.a_2: `a_2.a.a` tells whether the SDK has been activated in this process.
package jm

object a_2 {
    @JvmField
    val a = State()

    class State {
        /** Set once the SDK has been activated. */
        @Volatile
        @JvmField
        var a: Boolean = false
    }
}

// Stand-in for the Open Measurement SDK's AdSessionContext, inlined in the ad-tech SDK under the short name
// co.i: a native session's partner, the service script to run and the verification scripts.
package co

class i(@JvmField val a: a7.a_2, @JvmField val b: String, @JvmField val c: List<km.i>)

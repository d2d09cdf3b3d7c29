// Stand-in for the Open Measurement SDK's Partner (integration partner name and version), inlined in the
// ad-tech SDK under the short name a7.a_2.
package a7

class a_2(@JvmField val name: String, @JvmField val version: String)

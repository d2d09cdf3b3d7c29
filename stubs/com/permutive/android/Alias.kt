// Stand-in for the audience-segmentation SDK's public Alias (vendor SDK, not served by a registry):
// one identity of the user under a tag, such as a login id under "default".
package com.permutive.android

data class Alias(val identity: String, val tag: String)

// Stand-in for the audience-segmentation SDK's stored alias (an internal of the vendor SDK in no
// file): one row of the aliases table; permutiveId is "UNPUBLISHED" until the identify server knows it.
package model

data class AliasInfo(
    val tag: String,
    val identity: String,
    val properties: Map<String, String>,
    val permutiveId: String,
    val staleProperties: Boolean
)

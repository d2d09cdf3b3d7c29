/*
 * Inline wrapper giving a view id string a type of its own.
 */
package engagement

@JvmInline
internal value class ViewId(val s: String)

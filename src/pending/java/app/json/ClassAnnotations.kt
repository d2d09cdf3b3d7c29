/*
 * Checks whether a class has a ClassMarker annotation and also passes ConditionPredicate.
 */
package app.json

import markers.ClassMarker

fun Class<*>.isAnnotatedSerializable(): Boolean = annotations.any {
    it is ClassMarker && ConditionPredicate.test(this)
}

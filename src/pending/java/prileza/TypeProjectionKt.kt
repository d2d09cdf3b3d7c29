/*
 * Wraps TypeContext queries as extension functions on type nodes, parameters, projections and
 * references. Each function passes its receiver to the matching context method and returns that
 * result unchanged.
 */
package prileza

/**
 * The result is null when the context has no argument for this node.
 */
fun TypeNode.mapTypeArgument(context: TypeContext): TypeProjection? = context.argumentOf(this)

fun TypeParameterNode.mapTypeParameter(context: TypeContext): TypeNode? = context.nodeOf(this)

fun TypeProjection.isSubtypeOf(context: TypeContext): Boolean = context.isSubtype(this)

fun TypeProjection.isNullable(context: TypeContext): Boolean = context.isNullableType(this)

fun TypeProjection.isStarProjection(context: TypeContext): Boolean = context.isStar(this)

fun TypeNode.mapTypeProjection(context: TypeContext): TypeProjection = context.projectionOf(this)

fun TypeReference.countArguments(context: TypeContext): Int = context.argumentCount(this)

fun TypeNode.mapTypeReference(context: TypeContext): TypeReference = context.referenceOf(this)

fun TypeProjection.mapTypeNode(context: TypeContext): TypeReference = context.typeReferenceOf(this)

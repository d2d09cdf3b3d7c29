/*
 * Holds one shared constant: the fully qualified name java.lang.Class, built once as an FqName.
 */
package bradavia;

import org.jetbrains.annotations.NotNull;

public final class ClassIds {

	@NotNull
	public static final kotlin.reflect.jvm.internal.impl.name.FqName JAVA_CLASS_ID = new kotlin.reflect.jvm.internal.impl.name.FqName("java.lang.Class");
}

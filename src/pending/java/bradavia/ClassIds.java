package bradavia;

import org.jetbrains.annotations.NotNull;

public final class ClassIds {

	/**
	 * Single shared identifier for java.lang.Class.
	 */
	@NotNull
	public static final gy.c_2 JAVA_CLASS_ID = new gy.c_2("java.lang.Class");
}

/*
 * Float-backed state whose default getValue and setValue box and unbox through getFloat and
 * setFloat.
 */
package compose;

import compose.k3_2;
import compose.l1_2;

public interface FloatState extends k3_2, l1_2 {
	@Override
	default Object getValue() {
		return Float.valueOf(getFloat());
	}

	@Override
	default void setValue(Object object) {
		setFloat(((Number) object).floatValue());
	}


	float getFloat();

	void setFloat(float v);
}

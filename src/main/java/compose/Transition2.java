/*
 * Declares paired onEnter and onExit callbacks, neither of which takes arguments.
 */
package compose;

public interface Transition2 {
	void onEnter();

	void onExit();
}

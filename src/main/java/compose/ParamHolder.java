/*
 * Empty generic final class whose type parameter P carries no state.
 */
package compose;

public final class ParamHolder<P> {

}

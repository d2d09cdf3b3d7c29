/*
 * Supplies the fixed log text for a newly generated user.
 */
package app.alias

internal object NewUserMessage : () -> String {

    override fun invoke() = "USER: new user"
}

package app.alias

/**
 * Implements () -> String so it can be handed to logger.d as the message.
 */
internal object UserNotFoundMessage : () -> String {

    override fun invoke() = "USER: not found, generating"
}

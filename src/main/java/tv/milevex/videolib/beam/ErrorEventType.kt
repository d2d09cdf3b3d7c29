package tv.milevex.videolib.beam

/**
 * Labels a [ErrorEvent] with a particular type.
 */
sealed class ErrorEventType {
  /**
   * Labels an [ErrorEvent] with a [CatErrorEventType].
   */
  class CatErrorEvent(val catErrorEventType: CatErrorEventType) : ErrorEventType() {
    /**
     * Prints the wrapped type instead of the default class-name-and-hash string, so logs show the
     * specific error type.
     */
    override fun toString(): String {
      return catErrorEventType.toString()
    }
  }

  /**
   * Labels an [ErrorEvent] with a [GeneralErrorEventType].
   */
  class GeneralErrorEvent(val generalErrorEventType: GeneralErrorEventType) : ErrorEventType() {
    /**
     * Delegates to the wrapped type, like the other wrappers.
     */
    override fun toString(): String {
      return generalErrorEventType.toString()
    }
  }

  /**
   * Labels an [ErrorEvent] with a [PlayerErrorEventType].
   */
  class PlayerErrorEvent(val playerErrorEventType: PlayerErrorEventType) : ErrorEventType() {
    override fun toString(): String {
      return playerErrorEventType.toString()
    }
  }

  /**
   * Labels an [ErrorEvent] with a [VideoErrorEventType].
   */
  class VideoErrorEvent(val videoErrorEventType: VideoErrorEventType) : ErrorEventType() {
    override fun toString(): String {
      return videoErrorEventType.toString()
    }
  }
}

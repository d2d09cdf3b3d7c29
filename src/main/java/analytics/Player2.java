package analytics;

/**
 * A player whose stream is measured by the tracker.
 */

public interface Player2 {

	/**
	 * @return the stream's total length.
	 */
	int getDuration();

	/**
	 * Get the metadata of the <em>player</em> and the application.
	 *
	 * @return an object containing the metadata describing the player and application.
	 */
	Meta getMeta();


	/**
	 * @return the currently played position.
	 */
	int getPosition();

	/**
	 * @return the player's height.
	 */
	int getHeight();

	/**
	 * @return the player's width.
	 */
	int getWidth();

	/**
	 * @return whether the video is currently cast to another device.
	 */
	boolean isCasting();

	/**
	 * Metadata about the player, returned by
	 * {@link Player2#getMeta getMeta}.
	 */
	public interface Meta {

		/**
		 * @return the player's version as string.
		 */
		public String getPlayerVersion();

		/**
		 * @return the player's name.
		 */
		public String getPlayerName();

		/**
		 * @return The screen's height.
		 */
		public int getScreenHeight();

		/**
		 * @return The screen's width.
		 */
		public int getScreenWidth();

	}

}
